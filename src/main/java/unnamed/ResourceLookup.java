package unnamed;

import com.esri.arcgis.collector.R;

import java.lang.reflect.Field;

public final class ResourceLookup
{
  // Returns 0 when there is no string resource with that name.
  public static int getResourceId(String name)
  {
    try
    {
      Field field = R.string.class.getDeclaredField(name);
      // The field is static, so the argument passed to getInt is ignored.
      return field.getInt(field);
    }
    catch (Exception e) {}
    return 0;
  }
}
