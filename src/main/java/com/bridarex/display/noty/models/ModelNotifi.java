/*
 * Carries one notification's data (name and title text, PendingIntent, time, package, id, tag,
 * key, RemoteViews and image bytes) and can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel holds no field names. CREATOR is how the platform reaches that constructor. The remaining
 * fields (nameApp, the two state flags and isDelete) are reached only through getters and setters
 * and are never parcelled.
 */
package com.bridarex.display.noty.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class ModelNotifi implements Parcelable {
    String name;
    String title;
    PendingIntent pendingIntent;
    long time;
    String pakage;
    int idNoty;
    private String nameApp;
    private String tagNoty;
    private boolean stateWifi;
    private boolean statePlane;
    private boolean isDelete;
    String keyNoty;
    private RemoteViews remoteView;

    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String keyNoty) {
        this.keyNoty = keyNoty;
    }

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }
    public ModelNotifi(){}

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
     * the same place in both. The image is read as a length prefix followed by that many bytes;
     * for example, a written length of 3 allocates a 3-byte array for readByteArray to fill.
     */
    protected ModelNotifi(Parcel in) {
        name = in.readString();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
        imaBitmap = new byte[in.readInt()];
        in.readByteArray(this.imaBitmap);
    }

    public static final Creator<ModelNotifi> CREATOR = new Creator<ModelNotifi>() {
        @Override
        public ModelNotifi createFromParcel(Parcel in) {
            return new ModelNotifi(in);
        }

        @Override
        public ModelNotifi[] newArray(int size) {
            return new ModelNotifi[size];
        }
    };

    /**
     * Encoded image bytes that ListNotifiAdapter decodes with BitmapFactory. A null array just
     * shows no image there, but writeToParcel reads the array's length, so it must be set before
     * parcelling.
     */
    byte[] imaBitmap;

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }


    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0, flagging no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
        parcel.writeInt(this.imaBitmap.length);
        parcel.writeByteArray(this.imaBitmap);
    }
}
