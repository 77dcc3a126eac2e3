/*
 * Collects device, app and channel attributes for game event reports and tries to read a last
 * known location when constructed. The constructor looks up the app's own package and checks that
 * ACCESS_FINE_LOCATION is declared and, from Android M on, also granted; only then does it fill
 * latitude and longitude through getLngAndLat. getTags lists thirty-one tag names, and
 * valueFromTag maps a tag name to its string, giving an empty string for unknown tags, failures
 * and nulls.
 */
package com.dh.log.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import java.util.ArrayList;
import java.util.List;

public class DHGameBaseInfo extends DHBaseInfo {

    /**
     * Degrees of the last known fix found at construction; without permission or a fix they stay
     * 0, so dev_lat and dev_lon then report "0.0".
     */
    double latitude = 0;
    double longitude = 0;

    /**
     * NewApi is suppressed because checkSelfPermission needs API 23, and the code calls it only
     * after the SDK_INT check below.
     */
    @SuppressLint( "NewApi" )
    public DHGameBaseInfo( Context context ) {
        super( context );
        // The outer catch swallows any other failure, so construction completes even when no
        // location is read.
        try {
            PackageInfo pf = null;
            try {
                // Scans every installed package for this app's own name; the loop keeps going
                // after a match, and pf stays null if the list can't be read.
                List< PackageInfo > pfs = context.getPackageManager().getInstalledPackages( 0 );
                for( int i = 0; i < pfs.size(); i++ ) {
                    PackageInfo info = pfs.get( i );
                    if( context.getPackageName().equals( info.packageName ) ) {
                        pf = info;
                    }
                }
            } catch( Exception e ) {
                DHLogger.e( "===============获取应用包信息失败" );
            }
            //ACCESS_FINE_LOCATION permission
            boolean has_permission_location = false;
            try {
                // Here pf only shows that the package was found; it is then fetched again with
                // GET_PERMISSIONS so that requestedPermissions is filled.
                if( pf != null ) {
                    pf = context.getPackageManager().getPackageInfo( context.getPackageName(), PackageManager.GET_PERMISSIONS );
                    String[] permissions = pf.requestedPermissions;//获取到所有的权限
                    if( permissions != null )
                        for( String str_per : permissions ) {
                            // Only the declared permission list is checked here; whether the user
                            // granted it is checked separately from Android M on.
                            if( str_per.equals( Manifest.permission.ACCESS_FINE_LOCATION ) ) {
                                has_permission_location = true;
                                DHLogger.d( String.valueOf( has_permission_location ) );
                                break;
                            }
                        }
                    else
                        DHLogger.d( "PackageInfo permissions is null" );
                } else
                    DHLogger.d( "PackageInfo is null" );
            } catch( PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }

            int version = Build.VERSION.SDK_INT;
            DHLogger.d( String.valueOf( version ) );
            // Below M, declared permissions are granted at install, so a declaration is enough;
            // from M on, the runtime grant must also hold.
            if( version < Build.VERSION_CODES.M ) {
                if( has_permission_location )
                    getLngAndLat();
            } else if( version >= Build.VERSION_CODES.M ) {
                if( has_permission_location ) {
                    if( context.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                        getLngAndLat();
                    } else {
                        // Declared but not granted: only this line is logged, and the coordinates
                        // stay 0.
                        DHLogger.d( "ACCESS_FINE_LOCATION = PackageManager.PERMISSION_GRANTED" );
                    }
                }
            }
        } catch( Exception e ) {
        }
    }

    /**
     * Returns a new list of thirty-one tag names in fixed order; dev_os_custom and
     * dev_osver_custom have no case in valueFromTag, so they always map to an empty string.
     */
    @Override
    public List< String > getTags() {
        List< String > keys = new ArrayList<>();

        keys.add( "dev_os" );
        keys.add( "dev_osver" );
        keys.add( "dev_res" );
        keys.add( "network_type" );
        keys.add( "dev_brand" );
        keys.add( "dev_model" );
        keys.add( "dev_mac" );
        keys.add( "dev_os_custom" );
        keys.add( "dev_osver_custom" );
        keys.add( "dev_language" );
        keys.add( "android_id" );
        keys.add( "dev_lon" );
        keys.add( "dev_lat" );
        keys.add( "source_name" );
        keys.add( "sdk_name" );
        keys.add( "dev_name" );
        keys.add( "cpu_model" );
        keys.add( "cpu_cores" );
        keys.add( "cpu_frequency" );
        keys.add( "gpu_model" );
        keys.add( "ram" );
        keys.add( "product_id" );
        keys.add( "pkg_name" );
        keys.add( "channel_name" );
        keys.add( "ad_id" );
        keys.add( "from_ch" );
        keys.add( "user_ip" );
        keys.add( "app_ver" );
        keys.add( "ad_channel" );
        keys.add( "ad_subchannel" );
        keys.add( "dev_serial" );

        return keys;
    }

    /**
     * Unlike DHErrorBaseInfo, exceptions here are swallowed without logging; a null tag, a
     * throwing helper and a null result all end as an empty string.
     */
    @Override
    public String valueFromTag( String tag ) {
        String value = "";
        try {
            switch( tag ) {
                case "account_type":
                    value = "";
                    break;
                case "account_name":
                    value = "";
                    break;
                case "account_id":
                    value = "";
                    break;
                //sdk_name SDK 名
                case "sdk_name":
                    value = "ods_dh";
                    break;
                case "source_name":
                    value = "dh_ods";
                    break;
                case "session_id":
                    // A fresh getStringRandom(32) value on every call, not a stored session value.
                    value = DHDeviceUtils.getStringRandom( 32 );
                    break;
                case "android_id":
                    value = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
                    break;
                //dev_language 系统语言
                case "dev_language":
                    value = DHDeviceUtils.getLanguage();
                    break;
                case "record_id":
                    value = DHDeviceUtils.getStringRandom( 32 );
                    break;
                //record_time 上报的时间
                case "record_time":
                    value = DHDeviceUtils.getCurrentDate();
                    break;
                //dev_os 系统类型
                case "dev_os":
                    value = "android";
                    break;
                //dev_osver 系统自带版本号
                case "dev_osver":
                    value = DHDeviceUtils.GetSystemVersionRelsase();
                    break;
                //dev_name 设备名称
                case "dev_name":
                    value = android.os.Build.DEVICE;
                    break;
                //dev_brand 设备品牌
                case "dev_brand":
                    String brand = DHDeviceUtils.GetBrand().toLowerCase();
                    // Brand and model are kept only when DHUtils.compileExChar returns false for
                    // them; otherwise the tag reports an empty string.
                    if( !DHUtils.compileExChar( brand ) ) {
                        value = brand;
                    }
                    break;
                //dev_model 设备型号
                case "dev_model":
                    String dev_model = DHDeviceUtils.GetPhoneModelName().toLowerCase();
                    if( !DHUtils.compileExChar( dev_model ) ) {
                        value = dev_model;
                    }
                    break;
                case "dev_mac":
                    value = DHDeviceUtils.getMac( context );
                    break;
                //ram 运行内存
                case "ram":
                    value = DHDeviceUtils.getSTotalMemory();
                    break;
                //dev_serial 设备序列号
                case "dev_serial":
                    value = DHDeviceUtils.GetSerial();
                    break;
                //cpu_model CPU 型号
                case "cpu_model":
                    value = DHDeviceUtils.getCpuName();
                    break;
                //cpu_cores CPU 核数
                case "cpu_cores":
                    // The core count is turned into text by concatenation, so 8 becomes "8".
                    value = DHDeviceUtils.getCPUCoreNum() + "";
                    break;
                //cpu_frequency CPU 频率
                case "cpu_frequency":
                    // cpu_frequency, gpu_model, user_ip, ad_id and the account tags always report
                    // an empty string.
                    value = "";
                    break;
                //gpu_model GPU 型号
                case "gpu_model":
                    value = "";
                    break;
                //dev_res 显示器像素
                case "dev_res":
                    value = DHDeviceUtils.GetRatio( context );
                    break;
                //network_type 连接类型
                case "network_type":
                    value = DHDeviceUtils.GetNetTypeName( context );
                    break;
                //dev_lon 经度
                case "dev_lon":
                    value = String.valueOf( longitude );
                    break;
                //dev_lat 纬度
                case "dev_lat":
                    value = String.valueOf( latitude );
                    break;
                //from_ch 渠道号
                case "from_ch":
                    value = DHDeviceUtils.getMateValue( context, "dh_channelId" );
                    break;
                //user_ip IP 地址
                case "user_ip":
                    value = "";
                    break;
                //channel_name 渠道名
                case "channel_name":
                    value = DHDeviceUtils.getMateValue( context, "dh_channelName" );
                    break;
                //product_id 产品id
                case "product_id":
                    value = DHDeviceUtils.getMateValue( context, "dh_appId" );
                    break;
                //pkg_name 包名
                case "pkg_name":
                    value = context.getPackageName();
                    break;
                // ad_channel, ad_subchannel and ad_type are read through getMateValue with the dh_
                // keys shown, as are from_ch, channel_name and product_id.
                case "ad_channel":
                    value = DHDeviceUtils.getMateValue( context, "dh_mainchannel" );
                    break;
                case "ad_subchannel":
                    value = DHDeviceUtils.getMateValue( context, "dh_secochannel" );
                    break;
                case "ad_id":
                    value = "";
                    break;
                case "ad_type":
                    value = DHDeviceUtils.getMateValue( context, "dh_adName" );
                    break;
                //app_ver 版本号
                case "app_ver":
                    value = DHDeviceUtils.getVersionCode( context );
                    break;
                default:
                    break;
            }
        } catch( Exception e ) {

        }
        // Helpers such as Settings.Secure.getString may return null, and the result is normalised
        // here so callers never receive null.
        if( value == null ) {
            value = "";
        }
        return value;
    }

    /**
     * Copies the network provider's last known fix into the fields. With no fix, the previous
     * values, 0 by default, stay, and any exception, such as one from a missing permission, is
     * ignored.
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
     * Tries the GPS provider's cached fix when GPS is enabled and falls back to the network helper
     * if that fix is null; with GPS off it reads the network fix directly. Neither path requests a
     * new fix.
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
