/*
 * Parcelable.Creator that LevelRange exposes as CREATOR. createFromParcel delegates to the parcel
 * constructor, and newArray allocates an array filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class LevelRangeCreator implements Parcelable.Creator<LevelRange> {

  public LevelRangeCreator() {
  }

  public LevelRange[] newLevelRangeArray(int size) {
    return new LevelRange[size];
  }

  public LevelRange fromParcel(Parcel in) {
    return new LevelRange(in);
  }

  public LevelRange createFromParcel(Parcel in) {
    return fromParcel(in);
  }

  public LevelRange[] newArray(int size) {
    return newLevelRangeArray(size);
  }
}
