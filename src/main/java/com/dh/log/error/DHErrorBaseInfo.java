/*
 * Supplies the device and app attributes attached to error reports. getTags names the sixteen tags
 * to send, and valueFromTag turns one tag name into its string from DHDeviceUtils, system
 * settings, getMateValue lookups or fixed text. valueFromTag also answers tags outside that list,
 * such as record_id or dev_lat, and gives an empty string for unknown tags, failures and nulls.
 * The constructor does not call the location helpers, so dev_lat and dev_lon read "0.0" until
 * getLngAndLatWithNetwork finds a fix.
 */
package com.dh.log.error;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHDeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DHErrorBaseInfo extends DHBaseInfo {
    /**
     * Coordinates in degrees, left at 0 until a location helper finds a last known fix; a later
     * fix overwrites them, and a missing one keeps the old values.
     */
    double latitude = 0;
    double longitude = 0;

    @SuppressLint( "NewApi" )
    public DHErrorBaseInfo( Context context ) {
        super( context );
    }

    /**
     * Builds a fresh list of the sixteen tag names on each call, in this fixed order; each name
     * has a matching case in valueFromTag.
     */
    @Override
    public List< String > getTags() {
        List< String > keys = new ArrayList<>();

        keys.add( "dev_os" );
        keys.add( "dev_osver" );
        keys.add( "network_type" );
        keys.add( "dev_brand" );
        keys.add( "dev_model" );
        keys.add( "dev_mac" );
        keys.add( "android_id" );
        keys.add( "source_name" );
        keys.add( "sdk_name" );
        keys.add( "product_id" );
        keys.add( "pkg_name" );
        keys.add( "from_ch" );
        keys.add( "app_ver" );
        keys.add( "dev_osver_orig" );
        keys.add( "dh_eng" );
        keys.add( "dev_serial" );

        return keys;
    }

    /**
     * Never returns null: a null tag makes the switch throw, which is caught, and a null from any
     * helper is turned into an empty string below.
     */
    @Override
    public String valueFromTag( String tag ) {
        // Stays empty for unknown tags and when a case throws before its assignment finishes; for
        // example, a null brand would make toLowerCase throw and leave this empty.
        String value = "";
        try {
            switch( tag ) {
                case "record_id":
                    // Comes from a fresh getStringRandom(32) call each time rather than a stored
                    // value, for both record_id and session_id.
                    value = DHDeviceUtils.getStringRandom( 32 );
                    break;
                case "record_time":
                    value = DHDeviceUtils.getCurrentDate();
                    break;
                case "dev_os":
                    value = "android";
                    break;
                case "dev_osver":
                    value = DHDeviceUtils.GetSystemVersionRelsase();
                    break;
                case "dev_osver_orig":
                    // The numeric API level as text, so SDK_INT 30 gives "30", while dev_osver
                    // above carries the release string.
                    value = String.valueOf( android.os.Build.VERSION.SDK_INT );
                    break;
                case "dev_model":
                    value = DHDeviceUtils.GetPhoneModelName().toLowerCase();
                    break;
                case "dev_brand":
                    value = DHDeviceUtils.GetBrand().toLowerCase();
                    break;
                case "dev_mac":
                    value = DHDeviceUtils.getMac( context );
                    break;
                case "account_type":
                    value = "";
                    break;
                case "account_name":
                    value = "";
                    break;
                case "dev_res":
                    value = DHDeviceUtils.GetRatio( context );
                    break;
                case "network_type":
                    value = DHDeviceUtils.GetNetTypeName( context );
                    break;
                case "dev_lat":
                    value = String.valueOf( latitude );
                    break;
                case "dev_lon":
                    value = String.valueOf( longitude );
                    break;
                case "dev_language":
                    value = DHDeviceUtils.getLanguage();
                    break;
                case "product_id":
                    // product_id, from_ch, channel_name and dh_eng are read through getMateValue
                    // with the dh_ keys shown.
                    value = DHDeviceUtils.getMateValue( context, "dh_appId" );
                    break;
                case "from_ch":
                    value = DHDeviceUtils.getMateValue( context, "dh_channelId" );
                    break;
                case "channel_name":
                    value = DHDeviceUtils.getMateValue( context, "dh_channelName" );
                    break;
                case "account_id":
                    value = "";
                    break;
                case "pkg_name":
                    value = context.getPackageName();
                    break;
                case "app_ver":
                    value = DHDeviceUtils.getVersionCode( context );
                    break;
                case "sdk_name":
                    value = "ods_dh";
                    break;
                case "sdk_ver":
                    value = "";
                    break;
                case "session_id":
                    value = DHDeviceUtils.getStringRandom( 32 );
                    break;
                case "dev_uuid":
                    value = "";
                    break;
                case "android_id":
                    value = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
                    break;
                case "dh_eng":
                    value = DHDeviceUtils.getMateValue( context, "dh_eng" );
                    break;
                case "source_name":
                    value = "dh_ods";
                    break;
                case "dev_serial":
                    value = DHDeviceUtils.GetSerial();
                    break;
                default:
                    break;
            }
        } catch( Exception e ) {
            // Failures are logged under the error handler's type code instead of being rethrown,
            // so a failing tag only yields an empty value.
            DHLogger.d( "track_catch", DHErrorHandler.GameType.ERROR_SERVER, "logHandlerBase error  " + e.toString() );
        }
        if( value == null ) {
            value = "";
        }
        return value;
    }

    /**
     * Reads the network provider's last known fix into the fields; a null fix or any exception,
     * such as a SecurityException without location permission, leaves them unchanged.
     */
    public void getLngAndLatWithNetwork() {
        try {
            LocationManager locationManager = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
            Location location = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
            if( location != null ) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch( Exception e ) {
        }
    }

    /**
     * Prefers GPS when that provider is enabled and falls back to the network helper if GPS has no
     * cached fix; with GPS disabled it reads the network fix directly.
     */
    private void getLngAndLat() {
        try {
            Location location = null;
            LocationManager locationManager = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
            // 获取到location_manager服务的引用
            if( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                // 以设备上是否启用GPS作为判断条件，如有GPS则先用GPS取地址
                location = locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
                if( location != null ) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    getLngAndLatWithNetwork();
                }
            } else {
                location = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
                if( location != null ) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        } catch( Exception e ) {
        }
    }
}
