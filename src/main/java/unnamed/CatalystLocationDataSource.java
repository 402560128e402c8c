package unnamed;

import com.esri.arcgis.app.framework.CollectorApp;

/**
 * Location data source for the Catalyst receiver on USB, reached through the receiver drivers at
 * "catalyst:///". It needs the Welvavex Mobile Manager login, and is enabled while the receiver is
 * attached.
 */
public class CatalystLocationDataSource extends AbstractLocationDataSource implements WelvavexLocationSource, UsbMonitorListener {

    private final UsbConnectionMonitor monitor;
    private String accountTid;

    /**
     * The filter is null when no Catalyst is attached.
     */
    public CatalystLocationDataSource(UsbDeviceFilter device) {
        super(CollectorApp.getApp());
        monitor = new UsbConnectionMonitor(device);
        monitor.setListener(this);
    }

    @Override
    protected String getDataSourceUrl() {
        return "catalyst:///";
    }

    @Override
    public boolean isEnabled() {
        return monitor.isConnected();
    }

    @Override
    public String getReceiverName() {
        return "Catalyst";
    }

    @Override
    public void startProviderListener() {
        monitor.start();
    }

    @Override
    public void stopProviderListener() {
        monitor.stop();
    }

    /**
     * Connects once the login has given an account.
     */
    @Override
    public void connect() {
        if (isAuthenticated()) {
            super.connect();
        }
    }

    @Override
    public void onResult(String accountTid) {
        this.accountTid = accountTid;
    }

    @Override
    public boolean isAuthenticated() {
        return StringUtils.isNotEmpty(accountTid);
    }

    @Override
    public boolean accepts(UsbDeviceFilter device) {
        return device instanceof UsbDeviceIdFilter ? WelvavexDeviceHelper.isCatalystUsbDevice(((UsbDeviceIdFilter) device).device)
                : device instanceof UsbAccessoryFilter && WelvavexDeviceHelper.isCatalystAccessory(((UsbAccessoryFilter) device).accessory);
    }

    @Override
    public void onDeviceAttached() {
        notifyLocationDatasourceListenersProviderEnabled();
    }

    @Override
    public void onDeviceDetached() {
        disconnect();
        notifyLocationDatasourceListenersProviderDisabled();
    }
}
