/*
 * Describes a logistics location with an id, name, country code and adcode, and passes it between
 * Android components as a Parcelable. isAvaliable checks only the two text fields.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class LogisLocationEntity implements Parcelable {

    public long id;
    @Nullable
    public String name;
    @Nullable
    public String country_code;
    public long adcode;

    public boolean isAvaliable(){
        AppMethodBeat.i(15665);
        // Requires both name and country_code to be non-null and non-empty; id and adcode are not
        // checked, so a zero id still passes.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(country_code)){
            AppMethodBeat.o(15665);
            return false;
        } else {
            AppMethodBeat.o(15665);
            return true;
        }
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(15666);
        // The write order here must match the Parcel constructor's read order exactly; reordering
        // one side mixes up values, e.g. reading name where country_code was written.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.country_code);
        dest.writeLong(this.adcode);
        AppMethodBeat.o(15666);
    }

    public LogisLocationEntity() {
    }

    protected LogisLocationEntity(Parcel in) {
        AppMethodBeat.i(15667);
        this.id = in.readLong();
        this.name = in.readString();
        this.country_code = in.readString();
        this.adcode = in.readLong();
        AppMethodBeat.o(15667);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray only sizes
     * an empty array.
     */
    public static final Creator<LogisLocationEntity> CREATOR;

    static {
        AppMethodBeat.i(15668);
        CREATOR = new Creator<LogisLocationEntity>() {
            @Override
            public LogisLocationEntity createFromParcel(Parcel source) {
                AppMethodBeat.i(15671);
                LogisLocationEntity entity = new LogisLocationEntity(source);
                AppMethodBeat.o(15671);
                return entity;
            }

            @Override
            public LogisLocationEntity[] newArray(int size) {
                return new LogisLocationEntity[size];
            }
        };
        AppMethodBeat.o(15668);
    }
}
