/*
 * Contract for settings views that store their edited value when saveValue is called.
 */
package com.esri.arcgis.app.views.settings;

public interface SettingWidget {
    boolean saveValue();
}
