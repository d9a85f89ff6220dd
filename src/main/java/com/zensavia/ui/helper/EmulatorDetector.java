/*
 * Scores the device on six hardware and telephony signals to guess whether it runs in an emulator,
 * and builds two text reports from the same probes. isEmulator and getEmulatorReport call the same
 * six checks, most of them negations of the positive probes further down; getDeviceInfo reuses
 * those probes alongside Build fields. Every probe catches its own exceptions and falls back to
 * false, 0 or an empty string, so a failing system service counts the same as a missing feature.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public final class EmulatorDetector {
    /**
     * 判断当前真机还是模拟器
     *
     * @param context 上下文
     * @return true 模拟器；false 真机
     */
    public static boolean isEmulator(Context context) {
        // Each check adds one point, and three or more of the six mark an emulator; e.g. a device
        // with 8 sensors, no camera flash and no ready SIM scores 3 and returns true even if it
        // can dial, has a non-x86 CPU and a valid baseband.
        int index = 0;
        //1、设备传感器数量小于11
        index += hasFewSensors(context) ? 1 : 0;
        //2、设备不支持闪光灯
        index += lacksCameraFlash(context) ? 1 : 0;
        //3、手机卡没有准备就绪
        index += isSimNotReady(context) ? 1 : 0;
        //4、设备不可以打电话
        index += cannotCallPhone(context) ? 1 : 0;
        //5、设备CPU信息包含intel、amd、x86
        index += isX86Cpu() ? 1 : 0;
        //6、设备基带信息为空或者包含1.0.0.0
        index += hasInvalidBaseband() ? 1 : 0;
        return index >= 3;
    }

    /**
     * 报告真机或者模拟器检测结果
     *
     * @param context 上下文
     * @return 检测报告
     */
    public static String getEmulatorReport(Context context) {
        // Runs every check again rather than reusing isEmulator's results, so the report reflects
        // the state at the time of this call; entries are separated by "||" and each value is the
        // boolean that check returned.
        StringBuffer buffer = new StringBuffer();
        //1、设备传感器数量小于11
        buffer.append("1#设备传感器数量小于11：").append(hasFewSensors(context)).append("||");
        //2、设备不支持闪光灯
        buffer.append("1#设备不支持闪光灯：").append(lacksCameraFlash(context)).append("||");
        //3、手机卡没有准备就绪
        buffer.append("2#手机卡没有准备就绪：").append(isSimNotReady(context)).append("||");
        //4、设备不可以打电话
        buffer.append("3#设备不可以打电话：").append(cannotCallPhone(context)).append("||");
        //5、设备CPU信息包含intel、amd、x86
        buffer.append("3#设备CPU信息包含intel、amd、x86：").append(isX86Cpu()).append("||");
        //6、设备基带信息为空或者包含1.0.0.0
        buffer.append("3#设备基带信息为空或者包含1.0.0.0：").append(hasInvalidBaseband()).append("||");
        return buffer.toString();
    }

    private static boolean hasInvalidBaseband() {
        // Empty covers both a missing property and a failed reflection lookup, since
        // getBasebandVersion returns "" in either case; the property is read a second time for the
        // contains test.
        return TextUtils.isEmpty(getBasebandVersion()) || getBasebandVersion().contains("1.0.0.0");
    }

    /**
     * Build fields are appended before the try block, so they always appear; if a later step
     * throws, the report simply ends at the last field appended before the exception.
     */
    public static String getDeviceInfo(Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Build.MODEL：");
        buffer.append(Build.MODEL).append("||").append("Build.MANUFACTURER：").append(Build.MANUFACTURER).append("||");
        buffer.append("Build.BRAND：");
        buffer.append(Build.BRAND).append("||").append("Build.DEVICE：").append(Build.DEVICE).append("||");
        buffer.append("Build.PRODUCT：").append(Build.PRODUCT).append("||");
        buffer.append("Build.HARDWARE：").append(Build.HARDWARE).append("||");
        buffer.append("Build.FINGERPRINT：").append(Build.FINGERPRINT).append("||");
        try {
            String networkOperatorName = "";
            String simOperatorName = "";
            boolean isSimReadyResult = false;
            // Queries the telephony service directly instead of through getTelephonyManager, so an
            // exception here is caught by the outer try and drops every field after the Build
            // section.
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkOperatorName = tm.getNetworkOperatorName();
                simOperatorName = tm.getSimOperatorName();
                isSimReadyResult = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            }
            buffer.append("networkOperatorName：");
            buffer.append(networkOperatorName);
            buffer.append("||");
            buffer.append("simOperatorName：");
            buffer.append(simOperatorName);
            buffer.append("||");
            buffer.append("isSimReady：");
            buffer.append(isSimReadyResult);
            buffer.append("||");

            buffer.append("cpuInfo：");
            // Reports a coarse category rather than the raw cpuinfo text; if /proc/cpuinfo cannot
            // be read the text is empty and the result is "other".
            String cpuInfoResult = isNonX86Cpu() ? "other" : "intel:amd:x86";
            buffer.append(cpuInfoResult);
            buffer.append("||");

            boolean isCanCallPhoneResult = canCallPhone(context);
            buffer.append("isCanCallPhone：");
            buffer.append(isCanCallPhoneResult);
            buffer.append("||");
            boolean isHasLightSensorResult = hasLightSensor(context);
            buffer.append("isHasLightSensor：");
            buffer.append(isHasLightSensorResult);
            buffer.append("||");
            boolean isHasAccelerometerSensorResult = hasAccelerometer(context);
            buffer.append("isHasAccelerometerSensor：");
            buffer.append(isHasAccelerometerSensorResult);
            buffer.append("||");
            int sensorCount = getSensorCount(context);
            buffer.append("sensorCount：");
            buffer.append(sensorCount);
            buffer.append("||");
            String basebandVersion = getBasebandVersion();
            buffer.append("gsmInfo：");
            buffer.append(basebandVersion);
            buffer.append("||");
            boolean isSupportCameraFlash = hasCameraFlash(context);
            buffer.append("isSupportCameraFlash：");
            buffer.append(isSupportCameraFlash);
            buffer.append("||");
        } catch (Exception e) {
            //ignore
        }
        return buffer.toString();
    }

    private static boolean isX86Cpu() {
        return !isNonX86Cpu();
    }

    private static boolean isNonX86Cpu() {
        String cpuInfo = readCpuInfo();
        // Matches against lowercased text, so "Intel" or "AMD" in the file also count; an empty
        // string from a failed read contains none of the three words and yields true.
        return !cpuInfo.contains("intel") && !cpuInfo.contains("amd") && !cpuInfo.contains("x86");
    }

    private static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process and reads its standard output to end of stream instead
            // of opening the file directly.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Lines are joined with no separator, which is enough for substring searches but
                // runs words together across line breaks.
                sb.append(readLine);
            }
            responseReader.close();
            process.destroy();
            // Only a complete read reaches this assignment; any exception leaves result as the
            // empty string.
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static boolean hasFewSensors(Context context) {
        // Counts sensors of every type; e.g. 10 sensors makes this true, 11 makes it false, and a
        // missing SensorManager gives 0 and so true.
        return getSensorCount(context) < 11;
    }

    private static String getBasebandVersion() {
        String gsm = "";
        try {
            // SystemProperties is not public API, so it is reached by reflection; get(String) is
            // static, hence the null receiver passed to invoke.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            gsm = (String) get.invoke(null, "gsm.version.baseband");
            if (gsm == null) {
                gsm = "";
            }
        } catch (Exception e) {
        }
        return gsm;
    }

    private static boolean cannotCallPhone(Context context) {
        return !canCallPhone(context);
    }

    private static boolean lacksCameraFlash(Context context) {
        return !hasCameraFlash(context);
    }

    private static boolean isSimNotReady(Context context) {
        return !isSimReady(context);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            //ignore
        }
        return tm;
    }

    private static SensorManager getSensorManager(Context context) {
        SensorManager sensorManager = null;
        try {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            //ignore
        }
        return sensorManager;
    }

    private static boolean canCallPhone(Context context) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            // Only checks whether some activity can handle a DIAL intent for a tel: URI; nothing
            // is started, so no number is dialled.
            intent.setData(Uri.parse("tel:123456"));
            intent.setAction("android.intent.action.DIAL");
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                result = true;
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static boolean isSimReady(Context context) {
        boolean result = false;
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm != null) {
                // Any state other than READY, such as an absent or locked SIM, and a null manager
                // both yield false, which isSimNotReady turns into an emulator point.
                result = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static boolean hasLightSensor(Context context) {
        boolean result = false;
        try {
            SensorManager sensorManager = getSensorManager(context);
            Sensor lightSensor = null;
            if (sensorManager != null) {
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (lightSensor != null) {
                    result = true;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static boolean hasAccelerometer(Context context) {
        boolean result = false;
        try {
            SensorManager sensorManager = getSensorManager(context);
            Sensor accelerometer = null;
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    result = true;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static int getSensorCount(Context context) {
        int count = 0;
        try {
            SensorManager sensorManager = getSensorManager(context);
            List<Sensor> sensors = null;
            if (sensorManager != null) {
                // TYPE_ALL returns the full list, so several sensors of the same type each add to
                // the count.
                sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (sensors != null) {
                    count = sensors.size();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return count;
    }

    private static boolean hasCameraFlash(Context context) {
        boolean result = false;
        try {
            // Reads a declared system feature from the package manager rather than probing the
            // camera hardware.
            result = context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (Exception e) {
            //ignore
        }
        return result;
    }
}
