/*
 * Draws a dynamic map layer from images exported by an image service. Construction builds the
 * layer's own ImageServiceParameters and, by default, submits initLayer to the service executor.
 * initLayer creates the native handle, fetches the service info, and sets the name, scale range,
 * extents and spatial reference before calling the base initialization. Failures become status
 * codes instead of exceptions. For each draw, getImage builds fresh export parameters from the
 * current view and the stored settings. The band, format and rule accessors read and write the
 * parameters object, while the info-based getters return zero or null until the service info has
 * loaded.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.ExportImage;
import com.esri.core.internal.tasks.ags.ExportImageParameters;
import com.esri.core.internal.tasks.ags.FetchImageServiceInfo;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.ImageServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.ImageServiceParameters.IMAGE_FORMAT;
import com.esri.core.map.ImageServiceParameters.PIXEL_TYPE;
import com.esri.core.map.ImageServiceParameters.RSP;
import com.esri.core.map.MosaicRule;
import com.esri.core.map.RasterFunction;
import com.esri.core.map.TimeAwareLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

import org.codehaus.jackson.JsonParser;

public class ArcGISImageServiceLayer extends DynamicLayer
  implements TimeAwareLayer
{
  private final ImageServiceParameters mImageServiceParameters;
  private ImageServiceInfo mImageServiceInfo;
  private String mDefinitionExpression;
  private String mLayerDefinitionOverride;
  private TimeExtent mTimeInterval;

  public ArcGISImageServiceLayer(String url, ImageServiceParameters parameters)
  {
    this(url, parameters, null, true);
  }

  public ArcGISImageServiceLayer(String url, ImageServiceParameters parameters, UserCredentials credentials)
  {
    this(url, parameters, credentials, true);
  }

  public ArcGISImageServiceLayer(String url, ImageServiceParameters parameters, UserCredentials credentials, boolean initialize)
  {
    super(url);
    // Every band, format and rule setter below writes to this instance, and getOptions returns it
    // directly.
    this.mImageServiceParameters = new ImageServiceParameters(parameters);
    this.credentials = credentials;
    if (initialize)
    {
      try
      {
        // initLayer runs on the executor's thread, so the constructor returns before the service
        // info has been fetched.
        getServiceExecutor().submit(new InitLayerRunnable(this));
      }
      catch (RejectedExecutionException e)
      {
      }
    }
  }

  @Override
  protected void initLayer()
  {
    // A handle is created only if none exists. If it is still zero after create, status -1000 is
    // set and no network request is made.
    if (this.nativeHandle == 0L)
      this.nativeHandle = create();
    if (this.nativeHandle == 0L)
    {
      changeStatus(STATUS.fromInt(-1000));
      Log.e("ArcGIS", "initialize fail : " + STATUS.fromInt(-1000));
      return;
    }
    try
    {
      // A null result is turned into an exception so that the catch below reports status -1002.
      this.mImageServiceInfo = ((ImageServiceInfo)loadServiceInfo(new FetchImageServiceInfo(getUrl(), this.credentials)));
      if (this.mImageServiceInfo == null)
        throw new Exception("layer initialization failed due to invalid URL or credential");
      // The service name is used only when no non-empty name has already been set.
      if ((getName() == null) || (getName().length() < 1))
        setName(this.mImageServiceInfo.getName());
      MapGeometry extent = this.mImageServiceInfo.getExtent();
      SpatialReference spatialReference = extent != null ? extent.getSpatialReference() : null;
      Envelope fullExtent = extent != null ? (Envelope)extent.getGeometry() : null;
      initializeMinMaxScale(this.mImageServiceInfo.getMinScale(), this.mImageServiceInfo.getMaxScale());
      setFullExtent(fullExtent);
      setDefaultSpatialReference(spatialReference);
      // An initial extent that was set before initialization is projected from spatial reference
      // 4326 into the service's spatial reference. A preset extent is therefore taken to be in
      // 4326.
      if (getInitialExtent() == null)
        setInitialExtent(this.mImageServiceInfo.getInitialExtent());
      else
        setInitialExtent((Envelope)GeometryEngine.project(getInitialExtent(), SpatialReference.create(4326), getDefaultSpatialReference()));
      // Base initialization runs only after the extents and spatial reference are in place.
      super.initLayer();
    }
    catch (Exception e)
    {
      Log.e("ArcGIS", "url =" + getUrl(), e);
      // Security failures report their own code as the status; all other failures report -1002.
      if ((e instanceof EsriSecurityException))
        changeStatus(STATUS.fromInt(((EsriSecurityException)e).getCode()));
      else
        changeStatus(STATUS.fromInt(-1002));
    }
  }

  @Override
  protected byte[] getImage(int width, int height, Envelope extent)
  {
    // A new parameter set and ExportImage are built on every call, so each request uses the
    // settings in force at that moment.
    ExportImageParameters parameters = new ExportImageParameters();
    ExportImage exportImage = new ExportImage(parameters, getUrl(), this.credentials);
    parameters.setWrapAroundEnabled(isWrapAroundEnabled());
    parameters.setCenterMeridan(getCenterMeridan());
    parameters.setIsCrossDateline(isCrossDateline());
    parameters.setBbox(extent);
    parameters.setBboxSR(getSpatialReference());
    parameters.setWidth(width);
    parameters.setHeight(height);
    parameters.setImageServiceParameters(this.mImageServiceParameters);
    parameters.setImageSpatialReference(getSpatialReference());
    parameters.setImageServiceInfo(this.mImageServiceInfo);
    parameters.setDefinitionExpression(this.mDefinitionExpression);
    // The time interval is sent only when the service has time info and an interval has been set.
    if ((isTimeAware()) && (this.mTimeInterval != null))
      parameters.setTimeInterval(this.mTimeInterval);
    return exportImage.execute();
  }

  public void setBandIds(int[] bandIds)
  {
    this.mImageServiceParameters.setBandIds(bandIds);
  }

  public int[] getBandIds()
  {
    return this.mImageServiceParameters.getBandIds();
  }

  public void setCompressionQuality(int quality)
  {
    this.mImageServiceParameters.setCompressionQuality(quality);
  }

  public int getCompressionQuality()
  {
    return this.mImageServiceParameters.getCompressionQuality();
  }

  public void setImageFormat(ImageServiceParameters.IMAGE_FORMAT format)
  {
    this.mImageServiceParameters.setFormat(format);
  }

  public ImageServiceParameters.IMAGE_FORMAT getImageFormat()
  {
    return this.mImageServiceParameters.getFormat();
  }

  public void setInterpolation(ImageServiceParameters.RSP interpolation)
  {
    this.mImageServiceParameters.setInterpolation(interpolation);
  }

  public ImageServiceParameters.RSP getInterpolation()
  {
    return this.mImageServiceParameters.getInterpolation();
  }

  public void setMosaicRule(MosaicRule mosaicRule)
  {
    this.mImageServiceParameters.setMosaicRule(mosaicRule);
  }

  public MosaicRule getMosaicRule()
  {
    return this.mImageServiceParameters.getMosaicRule();
  }

  public void setRenderingRule(RasterFunction renderingRule)
  {
    this.mImageServiceParameters.setRenderingRule(renderingRule);
  }

  public RasterFunction getRenderingRule()
  {
    return this.mImageServiceParameters.getRenderingRule();
  }

  public double getPixelSizeX()
  {
    double size = 0.0D;
    if (this.mImageServiceInfo != null)
      size = this.mImageServiceInfo.getPixelSizeX();
    return size;
  }

  public double getPixelSizeY()
  {
    double size = 0.0D;
    if (this.mImageServiceInfo != null)
      size = this.mImageServiceInfo.getPixelSizeY();
    return size;
  }

  public ImageServiceParameters.PIXEL_TYPE getPixelType()
  {
    ImageServiceParameters.PIXEL_TYPE pixelType = null;
    if (this.mImageServiceInfo != null)
      pixelType = this.mImageServiceInfo.getPixelType();
    return pixelType;
  }

  public int getBandCount()
  {
    int count = 0;
    if (this.mImageServiceInfo != null)
      count = this.mImageServiceInfo.getBandCount();
    return count;
  }

  public String getCopyrightText()
  {
    String copyrightText = null;
    if (this.mImageServiceInfo != null)
      copyrightText = this.mImageServiceInfo.getCopyrightText();
    return copyrightText;
  }

  public ImageServiceParameters getOptions()
  {
    return this.mImageServiceParameters;
  }

  public void setLayerDefinitionOverride(String layerDefinitionOverride)
  {
    // The previous expression is cleared first, so a null override leaves no definition
    // expression. A non-null override is parsed as layer JSON, and only its definition expression
    // is kept for getImage.
    this.mDefinitionExpression = null;
    this.mLayerDefinitionOverride = layerDefinitionOverride;
    if (this.mLayerDefinitionOverride != null)
    {
      JsonParser parser = null;
      try
      {
        parser = JsonUtil.getJsonParser(this.mLayerDefinitionOverride);
        LayerServiceInfo layerServiceInfo = LayerServiceInfo.fromJson(parser);
        this.mDefinitionExpression = layerServiceInfo != null ? layerServiceInfo.getDefinitionExpression() : null;
      }
      catch (Exception e)
      {
        // Parse failures are rethrown unchecked, wrapped in a RuntimeException.
        throw new RuntimeException(e);
      }
      finally
      {
        // The parser is closed whether parsing succeeded or not; an IOException on close is
        // ignored.
        if (parser != null)
        {
          try
          {
            parser.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
  }

  public String getLayerDefinitionOverride()
  {
    return this.mLayerDefinitionOverride;
  }

  @Override
  public boolean isTimeAware()
  {
    // Returns false until the service info has loaded, and false for services without time info.
    return (this.mImageServiceInfo != null) && (this.mImageServiceInfo.getTimeInfo() != null);
  }

  @Override
  public TimeExtent getTimeExtent()
  {
    TimeExtent timeExtent = null;
    if (isTimeAware())
      timeExtent = this.mImageServiceInfo.getTimeInfo().getTimeExtent();
    return timeExtent;
  }

  @Override
  public TimeExtent getTimeInterval()
  {
    return this.mTimeInterval;
  }

  @Override
  public void setTimeInterval(TimeExtent timeInterval)
  {
    this.mTimeInterval = timeInterval;
    // The call to refresh makes the next export pick up the interval. getImage still ignores the
    // interval when the layer is not time aware.
    refresh();
  }

  @Override
  public TimeInfo getTimeInfo()
  {
    TimeInfo timeInfo = null;
    if (this.mImageServiceInfo != null)
      timeInfo = this.mImageServiceInfo.getTimeInfo();
    return timeInfo;
  }

  /**
   * Lets initLayer run on the service executor. It holds only the layer, and run simply calls
   * initLayer.
   */
  static class InitLayerRunnable
    implements Runnable
  {
    final ArcGISImageServiceLayer imageServiceLayer;

    InitLayerRunnable(ArcGISImageServiceLayer layer)
    {
      this.imageServiceLayer = layer;
    }

    @Override
    public void run()
    {
      this.imageServiceLayer.initLayer();
    }
  }
}
