package com.esri.arcgis.app.maptools;

import com.esri.core.nmea.NMEALocation;

import unnamed.CollectionWorkspace;

/**
 * Streams GPS positions into the collection tool's sketch: while started, every fix that meets
 * the stream accuracy, one per stream interval, becomes a vertex.
 */
public class GPSStreaming implements GPSCollectionHandler.CollectionLocationListener {

    /**
     * Told when streaming starts and stops.
     */
    public interface StreamingLocationListener {
        void onStreamingStarted();

        void onStreamingStopped();
    }

    private final CollectionWorkspace mWorkspace;
    private final CollectionTool mCollectionTool;
    private final GPSCollectionHandler mGPSHandler;
    private final GpsTool.GpsToken mGpsToken = new GpsTool.GpsToken();
    private StreamingLocationListener mListener;
    private boolean mShowGPSIcon;
    private boolean mStarted;

    public GPSStreaming(CollectionWorkspace workspace, CollectionTool collectionTool) {
        mWorkspace = workspace;
        mCollectionTool = collectionTool;
        mGPSHandler = new GPSCollectionHandler(workspace);
        mGPSHandler.setCollectionLocationListener(this);
    }

    public void setStreamingLocationListener(StreamingLocationListener listener) {
        mListener = listener;
    }

    /**
     * Whether the map follows the position (auto pan) while streaming.
     */
    public void setShowGPSIcon(boolean showGPSIcon) {
        mShowGPSIcon = showGPSIcon;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mWorkspace.getGpsTool().startGps(mGpsToken, mShowGPSIcon);
        mGPSHandler.start(mGpsToken);
        mStarted = true;
        if (mListener != null)
            mListener.onStreamingStarted();
    }

    public void stop() {
        mGPSHandler.stop(mGpsToken);
        mWorkspace.getGpsTool().releaseGps(mGpsToken);
        mStarted = false;
        if (mListener != null)
            mListener.onStreamingStopped();
    }

    @Override
    public void onLocationChanged(NMEALocation location, boolean isAccurate) {
        if (mStarted && isAccurate)
            mCollectionTool.addPoint(location);
    }
}
