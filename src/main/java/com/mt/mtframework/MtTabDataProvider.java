/*
 * Supplies the tab count and each tab's view and data.
 */
package com.mt.mtframework;

public interface MtTabDataProvider {

    public int getTabCount();

    public MtView getViewForTab(int nIndex);

    public MtTabData getTabData(int nIndex);

}
