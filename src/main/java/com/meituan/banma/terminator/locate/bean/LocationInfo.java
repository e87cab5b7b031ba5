/*
 * Holds one location fix as a mutable bean that can be filled from an Android Location, carried
 * between components as a Parcelable, serialized by fastjson and turned back into a platform
 * Location. The Location constructor copies the fix through init, then overrides its time and
 * renames two provider strings to the platform's provider constants. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and fields outside that list come back as
 * their defaults. getProviderMethod and fromGps classify a fix by pairing locationFrom with
 * providerMethod or provider. Many methods first ask PatchProxy.isSupport whether to hand the call
 * to PatchProxy.accessDispatch; when it says yes, the method's own body is skipped and the
 * dispatched result is returned.
 */
package com.meituan.banma.terminator.locate.bean;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The fields are public as well as wrapped by accessors, so a direct field write skips any setter
 * side effect, such as setSpeed raising hasSpeed or setProviderMethod turning null into an empty
 * string.
 */
public class LocationInfo extends BaseBean implements Parcelable {
    public static final String LOCATE_SOURCE_SEPARATOR = "|";
    public static final String LOCATION_FROM_GD = "gaode";
    public static final String LOCATION_FROM_MT = "meituan";
    public static final String LOCATION_FROM_SYSTEM_GPS = "systemGPS";
    public static final String LOCATION_FROM_TENCENT = "tencent";
    /**
     * Static and shared by all instances and by the static converterLocation; it is passed to each
     * PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int CELL_SIZE_MAX = 2;
    /**
     * Rebuilds instances through the Parcel constructor, so a field added to writeToParcel must be
     * read there at the same position.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        public LocationInfo createFromParcel(Parcel parcel) {
            return new LocationInfo(parcel);
        }

        public LocationInfo[] newArray(int i) {
            return new LocationInfo[i];
        }
    };
    public String address;
    public float accuracy;
    public float bearing;
    public String cellFeature;
    public double direction;
    public String errorMsg;
    public int gpsAvgRssi;
    public int gpsCount;
    /**
     * Tells whether accuracy holds a measured value; init copies it from the Location, setAccuracy
     * raises it, and the Parcel constructor restores it.
     */
    public boolean hasAccuracy;
    public boolean hasSpeed;
    public double latitude;
    /**
     * Compared against the LOCATION_FROM constants by getProviderMethod and fromGps, so the same
     * providerMethod or provider string can classify differently depending on this value.
     */
    public String locationFrom;
    public double longitude;
    public String motion;
    public String provider;
    /**
     * Not written to the Parcel; it is read only by getProviderMethod's mapping and by toString.
     */
    public String providerMethod;
    public float speed;
    public String tencentNetworkError;
    /**
     * Wall-clock milliseconds copied from Location.getTime by init, but the Location constructor
     * replaces it with its startTime argument.
     */
    public long time;
    /**
     * Not included in fastjson output, and the Parcel constructor never assigns it, so an
     * unparcelled object has 0 here.
     */
    @JSONField(serialize = false)
    public long ctimetag;
    public boolean isMock;
    // cell、wifi的age，取值为-1时表示未采集
    public long wifiAge;
    public long wifiAvgAge;
    public long cellAge;
    public long cell2Age;
    public double altitude;
    public String city;
    public int errorCode;

    /**
     * Coordinates start at 0, which isValid rejects, so a bean built here reads as invalid until
     * latitude and longitude are set.
     */
    public LocationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6659648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6659648);
            return;
        }
        latitude = 0;
        longitude = 0;
        speed = 0;
        accuracy = 0;
        // 初始化时使用-1
        wifiAge = -1;
        wifiAvgAge = -1;
        cellAge = -1;
        cell2Age = -1;

        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // ctimetag measures age since construction independently of the time field.
        ctimetag = SystemClock.elapsedRealtime();
    }

    /**
     * init runs before the later assignments so that locationFrom, time and the provider renaming
     * take effect on top of the copied fix. Example: a Location with time 1000 and startTime 5000
     * leaves time at 5000.
     */
    public LocationInfo(Location location, String locationFrom, long startTime) {
        if (PatchProxy.isSupport(new Object[]{location, locationFrom, new Long(startTime)}, this, changeQuickRedirect, 4605651)) {
            PatchProxy.accessDispatch(new Object[]{location, locationFrom, new Long(startTime)}, this, changeQuickRedirect, 4605651);
            return;
        }
        latitude = 0;
        longitude = 0;
        speed = 0;
        accuracy = 0;
        wifiAge = -1;
        wifiAvgAge = -1;
        cellAge = -1;
        cell2Age = -1;

        init(location);
        this.locationFrom = locationFrom;
        ctimetag = SystemClock.elapsedRealtime();
        time = startTime;

        // A provider named "mars" becomes "gps" and "gears" becomes "network"; any other name,
        // null included, is kept unchanged.
        if ("mars".equals(provider)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if ("gears".equals(provider)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
    }

    /**
     * Reads seventeen values in the order writeToParcel writes them; reading one out of order
     * would shift every later value. The ages, cellFeature, gpsCount, gpsAvgRssi, providerMethod,
     * tencentNetworkError and isMock are not in the stream, so the ages come back as -1 even if
     * the sender had set them.
     */
    public LocationInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 6809204)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 6809204);
            return;
        }
        latitude = 0;
        longitude = 0;
        speed = 0;
        accuracy = 0;
        wifiAge = -1;
        wifiAvgAge = -1;
        cellAge = -1;
        cell2Age = -1;

        time = parcel.readLong();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        provider = parcel.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        hasSpeed = parcel.readByte() != 0;
        speed = parcel.readFloat();
        hasAccuracy = parcel.readByte() != 0;
        accuracy = parcel.readFloat();
        bearing = parcel.readFloat();
        address = parcel.readString();
        locationFrom = parcel.readString();
        errorCode = parcel.readInt();
        errorMsg = parcel.readString();
        city = parcel.readString();
        direction = parcel.readDouble();
        altitude = parcel.readDouble();
        motion = parcel.readString();
    }

    /**
     * Copies the fix's own values but leaves locationFrom, address and city untouched; the
     * location must not be null, since the first getter would throw.
     */
    public void init(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 16161373)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 16161373);
            return;
        }
        time = location.getTime();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        provider = location.getProvider();
        hasAccuracy = location.hasAccuracy();
        accuracy = location.getAccuracy();
        hasSpeed = location.hasSpeed();
        speed = location.getSpeed();
        bearing = location.getBearing();
        altitude = location.getAltitude();

        // isFromMockProvider exists from API 18, the level after JELLY_BEAN_MR1; on older devices
        // isMock keeps its current value, false for a new object.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isMock = location.isFromMockProvider();
        }
    }

    /**
     * Accepts only latitude strictly between 1 and 90 and longitude strictly between 1 and 180.
     * Example: (39.9, 116.4) passes, while (0, 0), (-33.9, 151.2) and a latitude of exactly 90.0
     * fail.
     */
    public boolean isValid() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10976941)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10976941)).booleanValue();
        }
        double tempLatitude = getLatitude();
        double tempLongitude = getLongitude();
        if (tempLatitude < 90.0d && tempLongitude < 180.0d && tempLatitude > 1.0d && tempLongitude > 1.0d) {
            result = true;
        }
        return result;
    }

    /**
     * When locationFrom equals LOCATION_FROM_MT, returns true for provider "mars" or "gps"; for
     * any other source, null included, returns true for "gps" or an empty provider. A null
     * provider yields false in both branches.
     */
    public boolean fromGps() {
        boolean gps = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3464820)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3464820)).booleanValue();
        }
        boolean result;
        if ("meituan".equals(locationFrom)) {
            if (!"mars".equals(provider)) {
                if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                    gps = false;
                }
            }
            result = gps;
            return result;
        }
        // Outside that source "mars" does not count; the Location constructor has already renamed
        // it to "gps", but a provider assigned later through setProvider keeps the raw name.
        result = "".equals(provider) || LocationManager.GPS_PROVIDER.equals(provider);
        return result;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        if (!PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, 6434994)) {
            this.time = time;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, 6434994);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        if (!PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 13858949)) {
            this.latitude = latitude;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, 13858949);
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        if (!PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 1844684)) {
            this.longitude = longitude;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, 1844684);
        }
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Stores null and empty input as an empty string, so after this call providerMethod is not
     * null; getProviderMethod returns 0 for either case.
     */
    public void setProviderMethod(String providerMethod) {
        if (PatchProxy.isSupport(new Object[]{providerMethod}, this, changeQuickRedirect, 16151128)) {
            PatchProxy.accessDispatch(new Object[]{providerMethod}, this, changeQuickRedirect, 16151128);
            return;
        }
        String method;
        if (TextUtils.isEmpty(providerMethod)) {
            method = "";
        } else {
            method = providerMethod;
        }
        this.providerMethod = method;
    }

    /**
     * Maps providerMethod to a numeric code chosen by locationFrom: under LOCATION_FROM_TENCENT
     * "real_time", "cache", "offline" and "NLP" give 11 to 14; under LOCATION_FROM_MT "post",
     * "cache", "db" and "gps" give 1 to 4; LOCATION_FROM_SYSTEM_GPS gives 21; anything else gives
     * 0. Matching is case-sensitive, so "nlp" yields 0.
     */
    public int getProviderMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11902396)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11902396)).intValue();
        } else if (TextUtils.isEmpty(providerMethod)) {
            return 0;
        } else {
            int caseIndex;
            if ("tencent".equals(locationFrom)) {
                String method = providerMethod;

                // The first switch picks a candidate by the string's hash, and equals then
                // confirms it, so two strings with the same hash cannot be mistaken for each
                // other. caseIndex = -1 falls through to 0.
                switch (method.hashCode()) {
                    case -1548612125:
                        if (method.equals("offline")) {
                            caseIndex = 2;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case -884407090:
                        if (method.equals("real_time")) {
                            caseIndex = 0;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case 77394:
                        if (method.equals("NLP")) {
                            caseIndex = 3;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case 94416770:
                        if (method.equals("cache")) {
                            caseIndex = 1;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    default:
                        caseIndex = -1;
                        break;
                }
                // Turns the confirmed index into the code, e.g. "cache" gives index 1 and returns
                // 12; an unmatched method keeps index -1 and returns 0.
                switch (caseIndex) {
                    case 0:
                        return 11;
                    case 1:
                        return 12;
                    case 2:
                        return 13;
                    case 3:
                        return 14;
                    default:
                        return 0;
                }
            } else if (LOCATION_FROM_MT.equals(locationFrom)) {
                String method = providerMethod;

                // Same two-step lookup for this source; "cache" hashes to the same value as in the
                // branch above but maps to 2 here, and "gps" gives index 3 and returns 4.
                switch (method.hashCode()) {
                    case 3198:
                        if (method.equals("db")) {
                            caseIndex = 2;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case 102570:
                        if (method.equals("gps")) {
                            caseIndex = 3;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case 3446944:
                        if (method.equals("post")) {
                            caseIndex = 0;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    case 94416770:
                        if (method.equals("cache")) {
                            caseIndex = 1;
                            break;
                        }
                        caseIndex = -1;
                        break;
                    default:
                        caseIndex = -1;
                        break;
                }
                switch (caseIndex) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    case 2:
                        return 3;
                    case 3:
                        return 4;
                    default:
                        return 0;
                }
            } else if ("systemGPS".equals(locationFrom)) {
                // Only the source matters on this branch; the method just has to be non-empty,
                // since an empty one already returned 0 above.
                return 21;
            } else {
                return 0;
            }
        }
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Also raises hasSpeed, so callers need not set the flag themselves; assigning the speed field
     * directly leaves the flag as it was.
     */
    public void setSpeed(float speed) {
        if (!PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, 6203142)) {
            this.speed = speed;
            setHasSpeed(true);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, 6203142);
        }
    }

    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Raises hasAccuracy together with the value, matching what setSpeed does for hasSpeed.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        hasAccuracy = true;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTencentNetworkError() {
        return tencentNetworkError;
    }

    public void setTencentNetworkError(String tencentNetworkError) {
        this.tencentNetworkError = tencentNetworkError;
    }

    public String getCellFeature() {
        return cellFeature;
    }

    public void setCellFeature(String cellFeature) {
        this.cellFeature = cellFeature;
    }

    public int getGpsAvgRssi() {
        return gpsAvgRssi;
    }

    public void setGpsAvgRssi(int gpsAvgRssi) {
        this.gpsAvgRssi = gpsAvgRssi;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    /**
     * The age setters accept any value; -1 is what the constructors store to mean not collected.
     */
    public void setWifiAge(long wifiAge) {
        if (!PatchProxy.isSupport(new Object[]{new Long(wifiAge)}, this, changeQuickRedirect, 9796339)) {
            this.wifiAge = wifiAge;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(wifiAge)}, this, changeQuickRedirect, 9796339);
        }
    }

    public long getWifiAge() {
        return wifiAge;
    }

    public long getWifiAvgAge() {
        return wifiAvgAge;
    }

    public void setWifiAvgAge(long wifiAvgAge) {
        if (!PatchProxy.isSupport(new Object[]{new Long(wifiAvgAge)}, this, changeQuickRedirect, 14635322)) {
            this.wifiAvgAge = wifiAvgAge;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(wifiAvgAge)}, this, changeQuickRedirect, 14635322);
        }
    }

    public long getCellAge() {
        return cellAge;
    }

    public void setCellAge(long cellAge) {
        if (!PatchProxy.isSupport(new Object[]{new Long(cellAge)}, this, changeQuickRedirect, 14643436)) {
            this.cellAge = cellAge;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(cellAge)}, this, changeQuickRedirect, 14643436);
        }
    }

    public long getCell2Age() {
        return cell2Age;
    }

    public void setCell2Age(long cell2Age) {
        if (!PatchProxy.isSupport(new Object[]{new Long(cell2Age)}, this, changeQuickRedirect, 7980807)) {
            this.cell2Age = cell2Age;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(cell2Age)}, this, changeQuickRedirect, 7980807);
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        if (!PatchProxy.isSupport(new Object[]{new Double(direction)}, this, changeQuickRedirect, 1694607)) {
            this.direction = direction;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(direction)}, this, changeQuickRedirect, 1694607);
        }
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        if (!PatchProxy.isSupport(new Object[]{new Double(altitude)}, this, changeQuickRedirect, 7350957)) {
            this.altitude = altitude;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(altitude)}, this, changeQuickRedirect, 7350957);
        }
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    /**
     * Writes seventeen values in the order the Parcel constructor reads them; flags does not
     * affect what is written. Null strings such as address or city are allowed by
     * Parcel.writeString.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 4622555)) {
            dest.writeLong(time);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(provider);
            dest.writeByte(hasSpeed ? (byte) 1 : (byte) 0);
            dest.writeFloat(speed);
            dest.writeByte(hasAccuracy ? (byte) 1 : (byte) 0);
            dest.writeFloat(accuracy);
            dest.writeFloat(bearing);
            dest.writeString(address);
            dest.writeString(locationFrom);
            dest.writeInt(errorCode);
            dest.writeString(errorMsg);
            dest.writeString(city);
            dest.writeDouble(direction);
            dest.writeDouble(altitude);
            dest.writeString(motion);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 4622555);
    }

    /**
     * Builds a new platform Location from provider, time, coordinates, speed, accuracy and
     * bearing; altitude, isMock and the other bean fields are not copied. Returns null for a null
     * info rather than throwing.
     */
    public static Location converterLocation(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, 1080859)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, 1080859);
        }
        Location location = null;
        if (info != null) {
            location = new Location(info.getProvider());
            location.setTime(info.getTime());
            location.setLatitude(info.getLatitude());
            location.setLongitude(info.getLongitude());
            location.setSpeed(info.getSpeed());
            location.setAccuracy(info.getAccuracy());
            location.setBearing(info.getBearing());
        }
        return location;
    }

    /**
     * Performs the same copy as converterLocation for this instance; fastjson skips this getter so
     * serializing the bean does not add a location property.
     */
    @JSONField(serialize = false)
    public Location getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12933919)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12933919);
        }
        Location location = new Location(getProvider());
        location.setTime(getTime());
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setSpeed(getSpeed());
        location.setAccuracy(getAccuracy());
        location.setBearing(getBearing());
        return location;
    }

    /**
     * Compares only latitude, longitude and provider, using exact double equality, so fixes that
     * differ in time, accuracy or source still count as equal. Example: two fixes at (39.9, 116.4)
     * with provider "gps" taken a minute apart are equal.
     */
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 2436639)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 2436639)).booleanValue();
        } else if (o == null || !(o instanceof LocationInfo)) {
            return false;
        } else {
            LocationInfo other = (LocationInfo) o;
            if (getLatitude() != other.getLatitude() || getLongitude() != other.getLongitude() || !getProvider().equals(other.getProvider())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Derived from latitude, longitude and provider, the fields that equals compares.
     */
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12128701)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12128701)).intValue();
        }
        // Adding 0.0 folds -0.0 into 0.0, which equals treats as the same value.
        long latBits = Double.doubleToLongBits(latitude + 0.0d);
        // Folds the 64 bits into 32 by XOR-ing the high and low halves, then mixes in longitude
        // and provider with the multiplier 31; a null provider contributes 0.
        int result = (int) (latBits ^ (latBits >>> 32));
        long lngBits = Double.doubleToLongBits(longitude + 0.0d);
        result = 31 * result + (int) (lngBits ^ (lngBits >>> 32));
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        return result;
    }

    /**
     * Lists most fields for logging, including ones not carried in the Parcel such as
     * providerMethod, tencentNetworkError and the four ages; isMock and ctimetag are not included.
     */
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5545931)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5545931);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LocationInfo{");
        sb.append("time=");
        sb.append(time);
        sb.append(", latitude=");
        sb.append(latitude);
        sb.append(", longitude=");
        sb.append(longitude);
        sb.append(", provider=");
        sb.append(provider);
        sb.append(", providerMethod=");
        sb.append(providerMethod);
        sb.append("', hasSpeed=");
        sb.append(hasSpeed);
        sb.append(", speed=");
        sb.append(speed);
        sb.append(", hasAccuracy=");
        sb.append(hasAccuracy);
        sb.append(", accuracy=");
        sb.append(accuracy);
        sb.append(", bearing=");
        sb.append(bearing);
        sb.append(", address='");
        sb.append(address);
        sb.append('\'');
        sb.append(", locationFrom='");
        sb.append(locationFrom);
        sb.append('\'');
        sb.append(", errorCode=");
        sb.append(errorCode);
        sb.append(", tencentNetworkError=");
        sb.append(tencentNetworkError);
        sb.append(", errorMsg='");
        sb.append(errorMsg);
        sb.append('\'');
        sb.append(", city='");
        sb.append(city);
        sb.append('\'');
        sb.append(", motion='");
        sb.append(motion);
        sb.append('\'');
        sb.append(", altitude='");
        sb.append(altitude);
        sb.append('\'');
        sb.append(", direction='");
        sb.append(direction);
        sb.append('\'');
        sb.append(", cellFeature=");
        sb.append(cellFeature);
        sb.append('\'');
        sb.append(", gpsAvgRssi=");
        sb.append(gpsAvgRssi);
        sb.append(", gpsCount=");
        sb.append(gpsCount);
        sb.append(", wifiAge=");
        sb.append(wifiAge);
        sb.append(", wifiAvgAge=");
        sb.append(wifiAvgAge);
        sb.append(", cellAge=");
        sb.append(cellAge);
        sb.append(", cell2Age=");
        sb.append(cell2Age);
        sb.append("}");
        return sb.toString();
    }
}
