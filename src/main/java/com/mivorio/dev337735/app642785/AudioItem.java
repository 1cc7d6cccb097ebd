/*
 * A Parcelable with no state: it reports no special contents and writes nothing to the parcel.
 */
package com.mivorio.dev337735.app642785;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of the audio service, handed over in its broadcasts. */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
