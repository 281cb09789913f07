/*
 * Collects device identifiers and hardware traits: telephony IDs, serial number, MAC address,
 * baseband, model, memory size and a CPU rating. Several results are cached in static fields after
 * the first successful call, so later calls return that first answer even if the device state
 * changes. The CPU rating flows from getCpuLevel through getCpuType, which may call readCpuInfo to
 * fill the public processor, feature, hardware and architecture fields from /proc/cpuinfo, and
 * through getCpuCoreCount and getCpuFrequency, which read sysfs. Most readers swallow failures and
 * return a placeholder, 0, 1 or an empty string instead of throwing.
 */
package com.lormeza.base.utils;

import android.R;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lormeza.base.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {
	/**
	 * Cache for getDeviceUuid; null or empty means not yet computed. There is no locking, so two
	 * threads may both compute it, and the same inputs give the same value.
	 */
	private static String deviceUuid;    

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * Cache for getImsi. Null means not yet read, while an empty string means a read finished
     * without finding an IMSI, and that empty string is returned on later calls.
     */
    private static String subscriberId = null;

    /**
     * Value from the primary TelephonyManager before any fallback, kept apart from the final
     * result.
     */
    private static String subscriberIdRaw = null;
    
    /**
     * Value obtained from getSimSubscriberId when the primary lookup came back empty.
     */
    private static String subscriberIdFallback = null;
    
    // Tries the second-SIM and vendor-specific dual-SIM APIs in turn
    private static String getSimSubscriberId(Context context) {
        String id = null;
        // First attempt: a system service registered as "phone2". If it is absent, the call throws
        // or returns nothing, and the next attempt runs.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService("phone2");
            id = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
        }

        // Second attempt: a vendor telephony class loaded by name and asked for slot 2. Either a
        // String or an Integer result is accepted and turned into text.
        try {
            Class<?> cPTelephonyManager = Class
                    .forName("com.yulong.android.telephony.CPTelephonyManager");
            if (cPTelephonyManager != null) {
                Constructor<?> constructor = cPTelephonyManager
                        .getConstructor(Context.class);
                if (constructor != null) {
                    Object manager = constructor.newInstance(context);
                    Method method = cPTelephonyManager.getDeclaredMethod(
                            "getDualSubscriberId", int.class);
                    if (method != null) {
                        method.setAccessible(true);
                        Object obj = method.invoke(manager, 2);
                        if (obj instanceof String || obj instanceof Integer) {
                            id = obj.toString();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
        }

        // Third attempt: the hidden getSubscriberIdGemini on the standard TelephonyManager, with
        // slot index 1.
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService("phone");
            Method method = TelephonyManager.class.getDeclaredMethod(
                    "getSubscriberIdGemini", new Class[] { int.class });
            id = (String) method.invoke(manager, new Object[] { 1 });
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
        }
        // Last attempt: MSimTelephonyManager with slot index 1. Whatever id holds after this step,
        // possibly null or empty, is the result.
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            if (clazz != null) {
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                if (constructor != null) {
                    Object manager = constructor.newInstance(context);
                    Method method = clazz.getDeclaredMethod("getSubscriberId", new Class[]{int.class});
                    id = (String)method.invoke(manager,new Object[]{1});
                }
            }
            if (TextUtils.isEmpty(id)) {
            }
        } catch (Exception e) {
        }
        
        return id;
    }
    
    public static String getDeviceUuid() {
    	// Returns the cached value when present; the computation below runs without
    	// synchronization.
    	if(!TextUtils.isEmpty(deviceUuid)) {
    		return deviceUuid;
    	}
        // 使用唯一的Device ID生成UUID
    	TelephonyManager tm = (TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with an empty string turns a null ID into the text "null", so each input
        // always has a hash and the UUID is still built when telephony data is missing.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString(Application.getInstance().getContentResolver(),
        		android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID hash fills the most significant 64 bits. The low 64 bits take the device
        // ID hash shifted left by 32, ORed with the SIM serial hash, so the same three inputs
        // always yield the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        DeviceInfo.deviceUuid = deviceUuid.toString();
        return DeviceInfo.deviceUuid;
    }

    public static String getSerialNumber() {
        // Reads the ro.serialno system property through the hidden SystemProperties.get. The
        // placeholder is returned only when the reflective lookup or call throws.
        String serial = "sn unknown";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so Method.invoke ignores the class object passed as receiver.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }
    
    public static String getImei() {
        // The placeholder survives only when an exception is thrown; a null from getDeviceId is
        // returned as is.
        String imei = "imei unknown";
        try {
        	TelephonyManager tm = (TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    		imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getImsi() {
    	// Only a non-null cache short-circuits. If the primary lookup throws, the field stays null
    	// and the whole lookup reruns on the next call.
    	if(subscriberId != null) {
    		return subscriberId;
    	}
    	Context context = Application.getInstance().getApplicationContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService("phone");
            subscriberId = telephonyManager.getSubscriberId();
            subscriberIdRaw = subscriberId;
            // An empty primary ID triggers the dual-SIM fallbacks, and a null from them becomes ""
            // below, so the cache counts as filled from then on.
            if (TextUtils.isEmpty(subscriberId)) {
            	subscriberId = getSimSubscriberId(context);
            	subscriberIdFallback = subscriberId;
            }
            if(subscriberId == null) {
            	subscriberId = "";
            }
            return subscriberId;
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getMacAddress() {
        // As in getImei, the placeholder is kept only on an exception; a null MAC from WifiInfo is
        // returned unchanged.
        String mac = "mac unknown";
        try {
            WifiManager manager = (WifiManager) Application.getInstance().getApplicationContext().getSystemService("wifi");
            WifiInfo info = manager.getConnectionInfo();
    		mac = info.getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }

    public static String getBasebandVersion() {
        // The two-argument SystemProperties.get returns "no message" when the property is unset.
        // "baseband unknown" appears only when the reflection itself fails, for example if the
        // class cannot be found or instantiated.
        String baseband = "baseband unknown";

        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");

            Object invoker = cl.newInstance();

            Method m = cl.getMethod("get", new Class[] { String.class,
                    String.class });

            Object[] args = new Object[] { "gsm.version.baseband", "no message" };

            baseband = (String) m.invoke(invoker, args);
        } catch (Exception e) {
        }

        return baseband;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    /**
     * Cache for getModel; null means not yet computed.
     */
    private static String model;

    /**
     * Synchronized so the cache is filled once. The regex strips colons, braces, square brackets,
     * spaces and both quote kinds, so a model "A B[1]" becomes "AB1".
     */
    public static synchronized String getModel() {
    	if(model == null) {
    		model = Build.MODEL;
    		model = model.replaceAll("[:{} \\[\\]\"']*", "");
    		if(model == null) {
    			model = "";
    		}
    	}
        return model;
    }
    
    public static long getTotalMemory() {
    	// Parses only the first line of /proc/meminfo, which holds the total. The result is 0 when
    	// the file is missing, empty or unreadable.
    	String str1 = "/proc/meminfo";
    	String str2=null; 
    	long totalMem = 0;
    	BufferedReader localBufferedReader = null;
    	try {
    		localBufferedReader = new BufferedReader(
    				new FileReader(str1), 8);
    		str2=localBufferedReader.readLine();
    		if(str2 != null) {
    			// Takes the text between the colon and the first 'k'. For example, "MemTotal:
    			// 3875000 kB" yields 3875000, still in the kB unit of that line.
    			totalMem = Integer.parseInt(str2.substring(str2.indexOf(':') + 1, str2.indexOf('k')).trim());
    		}
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if(localBufferedReader != null) {
    			try {
    				localBufferedReader.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return totalMem;
    }
    
    /**
     * Filled by readCpuInfo. These fields are public and mutable, so readers see the defaults
     * until getCpuType has triggered a parse.
     */
    public static String processor = "N/A";
    public static String cpuFeatures = "";
    public static String hardware = ""; 
    /**
     * 0 means not parsed or not found, and makes getCpuType call readCpuInfo.
     */
    public static int cpuArchitecture = 0;
    /**
     * -1 marks getCpuType as not yet computed.
     */
    private static int cpuType = -1;
    
    /**
     * 0 marks getCpuLevel as not yet computed; every computed level is non-zero.
     */
    private static int cpuLevel = 0;

	public static int getCpuCoreCount() {
		// Pattern.matches needs the whole name to match, so cpu0 to cpu9 count while cpufreq,
		// cpuidle and cpu10 do not; at most ten cores are reported.
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
	
		// listFiles returns null for a missing or unreadable directory, which is reported as one
		// core, as is any exception.
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
	
			// Return the number of cores (virtual CPU devices)
			return files==null ? 1 : files.length;
		} catch (Exception e) {
			// Default to return 1 core
			return 1;
		}
	}
	
	public static int getCpuLevel() {
		if (DeviceInfo.cpuLevel != 0)
			return DeviceInfo.cpuLevel;

		// Starts at 11 and drops to 1 when the CPU type is not 6. Each core and frequency rule
		// below then overrides the earlier value, so the last matching rule wins; with three cores
		// no rule matches and the type-based value stays.
		DeviceInfo.cpuLevel = 11;

		if (getCpuType() != 6) {
			DeviceInfo.cpuLevel = 1;
		}

		// The frequency is read in kHz and divided to MHz. For example, 2 cores at 1,200,000 kHz
		// give 1200 MHz, below 1400, so the level is 11, while 4 cores always end at 21. An
		// unreadable frequency counts as 0 MHz, so a single core then gets 6. Each condition calls
		// the core and frequency readers again.
		if (getCpuCoreCount() == 1 && getCpuFrequency() / 1000 <= 1000) {
			DeviceInfo.cpuLevel = 6;
		}

		if (getCpuCoreCount() == 1 && getCpuFrequency() / 1000 > 1000
				|| getCpuCoreCount() == 2 && getCpuFrequency() / 1000 < 1400) {
			DeviceInfo.cpuLevel = 11;
		}

		if (getCpuCoreCount() == 2 && getCpuFrequency() / 1000 >= 1400) {
			DeviceInfo.cpuLevel = 16;
		}

		if (getCpuCoreCount() >= 4) {
			DeviceInfo.cpuLevel = 21;
		}

		return DeviceInfo.cpuLevel;
	}
	
	private static int getCpuType() {
		if (-1 != DeviceInfo.cpuType) {
			return DeviceInfo.cpuType;
		}

		// The ABI checks come first and need no file access; x86 and mips are matched only in the
		// two letter cases shown.
		if (Build.CPU_ABI.contains("x86") || Build.CPU_ABI.contains("X86")) {
			DeviceInfo.cpuType = 1;
			return DeviceInfo.cpuType;
		}

		if (Build.CPU_ABI.contains("mips") || Build.CPU_ABI.contains("Mips")) {
			DeviceInfo.cpuType = 2;
			return DeviceInfo.cpuType;
		}

		// Parses /proc/cpuinfo when no architecture is known yet. This also fills the public
		// processor, cpuFeatures and hardware fields.
		if (DeviceInfo.cpuArchitecture == 0) {
			readCpuInfo();
		}

		// A fixed list of model names gets type 3 regardless of the parsed architecture.
		if (Build.MODEL.equals("XT882") || Build.MODEL.equals("ME860")
				|| Build.MODEL.equals("MB860")
				|| Build.MODEL.equals("Lenovo P70")
				|| Build.MODEL.equals("Lenovo A60")
				|| Build.MODEL.equals("Lenovo A366t")) {
			DeviceInfo.cpuType = 3;
			return DeviceInfo.cpuType;
		}

		// Architecture 7 gives type 4 when indexOf of "neon" is 0 or -1, and falls through to the
		// switch otherwise.
		if (DeviceInfo.cpuArchitecture == 7
				&& DeviceInfo.cpuFeatures.indexOf("neon") <= 0) {
			DeviceInfo.cpuType = 4;
			return DeviceInfo.cpuType;
		}

		// For example, architecture 7 with "neon" inside the features reaches here and gets 6, and
		// 8 to 10 give 50. Unknown values, including 0 after a failed parse, give 0.
		switch (DeviceInfo.cpuArchitecture) {
		case 5:
			DeviceInfo.cpuType = 3;
			break;

		case 6:
			DeviceInfo.cpuType = 4;
			break;

		case 7:
			DeviceInfo.cpuType = 6;
			break;

		case 8:
		case 9:
		case 10:
			DeviceInfo.cpuType = 50;
			break;

		default:
			DeviceInfo.cpuType = 0;
			break;
		}

		return DeviceInfo.cpuType;
	}
    
    private static void readCpuInfo() {
		// Scans every line of /proc/cpuinfo for "Key : value" pairs, matching keys
		// case-sensitively by prefix, so later lines with the same key overwrite earlier ones. A
		// value is taken only when the colon sits past index 1.
		InputStreamReader in = null;
		BufferedReader br = null;
		try {
			in = new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8");
			br = new BufferedReader(in);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Processor")) {
					int index = line.indexOf(':');
					if (index > 1) {
						processor = line.substring(index + 1, line.length()).trim();
					}
				} else if (line.startsWith("CPU architecture")) {
					int index = line.indexOf(':');
					if (index > 1) {
						String arch = line.substring(index + 1, line.length()).trim();
						if (arch != null && arch.length() > 0) {
							// A non-numeric architecture makes parseLong throw. That ends the
							// scan, sets hardware to "Unknown" and leaves cpuArchitecture at its
							// previous value.
							cpuArchitecture = (int) Long.parseLong(arch);
						}
					}
				} else if (line.startsWith("Features")) {
					int index = line.indexOf(':');
					if (index > 1) {
						cpuFeatures = line.substring(index + 1, line.length()).trim();
					}
				} else if (line.startsWith("Hardware")) {
					int index = line.indexOf(':');
					if (index > 1) {
						hardware = line.substring(index + 1, line.length()).trim();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			hardware = "Unknown";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static long getCpuFrequency() {
		// The value is cpu0's current frequency in kHz from scaling_cur_freq. The result is 0 when
		// the file is missing, empty or not a number.
		long maxFrequency = 0L;
		InputStreamReader in = null;
		BufferedReader br = null;
		try {
			in = new InputStreamReader(new FileInputStream(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"),
					"UTF-8");
			br = new BufferedReader(in);
			String line = br.readLine();
			if (line != null) {
				line = line.trim();
				if (line != null && line.length() > 0) {
					maxFrequency = Long.parseLong(line); // KHz
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(br);
		}
		return maxFrequency;

	}
}
