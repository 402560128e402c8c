package engine;

import com.esri.android.map.ags.ArcGISLocalTiledLayer;

import engine.Engine.LayerState;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's tile package layer (ArcGISLocalTiledLayer's natives): it reads
 * the package in the layout that the server stand-in's exportTiles writes (a zip with conf.json and
 * tiles/level/row/col.png, see stub.server.Maps): spatial reference, tiling scheme and extent. Tiles
 * are read by the engine itself, so none are asked of the Java side, and none are drawn.
 */
@Implements(ArcGISLocalTiledLayer.class)
public class ShadowArcGISLocalTiledLayer extends ShadowTiledLayer {

	@Implementation
	protected long nativeCreateLayer() {
		return Engine.newLayer(layer, "localtiled").handle;
	}

	@Implementation
	protected boolean nativeInitialize(long handle, String path) {
		LayerState l = state(handle);
		File file = new File(path);
		if (l == null || !file.isFile())
			return false;
		try (ZipFile zip = new ZipFile(file)) {
			ZipEntry entry = zip.getEntry("conf.json");
			if (entry == null)
				return false;
			JsonNode conf = new ObjectMapper().readTree(zip.getInputStream(entry));
			JsonNode tileInfo = conf.path("tileInfo"), lods = tileInfo.path("lods"), e = conf.path("fullExtent");
			synchronized (Engine.class) {
				l.originX = tileInfo.path("origin").path("x").asDouble();
				l.originY = tileInfo.path("origin").path("y").asDouble();
				l.tileWidth = tileInfo.path("cols").asInt();
				l.tileHeight = tileInfo.path("rows").asInt();
				l.scales = new double[lods.size()];
				l.resolutions = new double[lods.size()];
				for (int i = 0; i < lods.size(); i++) {
					l.scales[i] = lods.get(i).path("scale").asDouble();
					l.resolutions[i] = lods.get(i).path("resolution").asDouble();
				}
			}
			return initialized(l, conf.path("spatialReference").path("wkid").asInt(), null, new double[] {
					e.path("xmin").asDouble(), e.path("ymin").asDouble(), e.path("xmax").asDouble(), e.path("ymax").asDouble() });
		} catch (Exception ex) {
			return false;
		}
	}

	@Implementation
	protected int nativeGetSpatialReference(long handle) {
		return state(handle).wkid;
	}

	@Implementation
	protected double[] nativeGetLODScales(long handle) {
		double[] s = state(handle).scales;
		return s == null ? null : s.clone();
	}
}
