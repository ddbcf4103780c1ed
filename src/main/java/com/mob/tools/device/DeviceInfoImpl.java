/*
 * Implements DeviceInfo on top of an Android Context, reading telephony, location, package,
 * network and system-property data, mostly through ReflectHelper calls whose method and class
 * names come from StrDecoder.decode at run time. Almost every getter catches any Throwable, logs
 * it through MobLog and returns null, -1 or an empty string instead of throwing;
 * getApplicationInfo(String,int), and getPackageInfo for packages other than the host, let
 * NameNotFoundException propagate. Telephony and location reads check the SDK level and/or ask
 * DeviceManager's provider whether a decoded key is allowed before calling anything. The telephony
 * service object and PackageManager are fetched lazily into fields, and host-package lookups go
 * through fetchCached, which keeps results in three maps sharing one string key.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.StrDecoder;
import com.mob.commons.report.TaskScheduler;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoImpl implements DeviceInfo {
    private Context context;
    private String packageName;
    private PackageManager packageManager;
    /**
     * Loaded non-null values, keyed by the same string used in fetchCounts and expiryTimes.
     */
    private ConcurrentHashMap<String, Object> cache;
    /**
     * Number of completed loads per key, counted whether the load produced a value or null.
     */
    private ConcurrentHashMap<String, Integer> fetchCounts;
    /**
     * Absolute expiry deadline in epoch milliseconds; a key only gets one when its loader's ttl is
     * above zero.
     */
    private ConcurrentHashMap<String, Long> expiryTimes;
    /**
     * Fetched on first use by each telephony getter and then reused by getDeviceId, getPhoneType,
     * getSimState, getSubscriberId and getDeviceIdForSlot.
     */
    private Object telephonyService;

    public DeviceInfoImpl(Context context) {
        this.context = context;
        cache = new ConcurrentHashMap<String, Object>();
        fetchCounts = new ConcurrentHashMap<String, Integer>();
        expiryTimes = new ConcurrentHashMap<String, Long>();
        packageName = context.getPackageName();
        // Preloads the host package's info with the combined flag mask, so the first cache entry
        // under that key exists before any caller asks; failures are only logged at debug level.
        try {
            getPackageInfo(packageName, PackageManager.GET_ACTIVITIES |
                    PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
        } catch(Throwable t) {MobLog.getInstance().d(t);}
    }

    @Override
    public String getDeviceId() {
        try {
            // Runs only below API 29 and only when the provider allows the decoded key; otherwise
            // the method falls through to null.
            if (Build.VERSION.SDK_INT<29 && DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("035(fhfmFjIfjgefg7j_gn+gkRfj?nYfghihifggefmgnigifglhkffijjfhnghifffgjgkglgkif"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService("phone");
                }
                // The varargs invokeMethod logs and swallows its own failure, so a failed call
                // yields null here rather than reaching the outer catch.
                String deviceId = invokeMethod(telephonyService, StrDecoder.decode("015UhhAkf$gjfehehififjfghe%kEfjgi.j"));
                return deviceId;
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public Enumeration<NetworkInterface> getNetworkInterfaces() {
        try {
            return NetworkInterface.getNetworkInterfaces();
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public int getPhoneType() {
        try {
            if (telephonyService == null) {
                telephonyService = getSystemService("phone");
            }
            // No SDK or permission gate here; a null result fails the unboxing to int with a
            // NullPointerException, which the catch turns into -1.
            return (Integer) ReflectHelper.invokeInstanceMethod(telephonyService, StrDecoder.decode("014=hhQkf]gh*kfGhfgefjflgkfkKgk"));
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return -1;
    }

    @Override
    public int getSimState() {
        try {
            // The SDK gate here is the opposite of the identifier getters: API 24 and above, not
            // below 29.
            if (Build.VERSION.SDK_INT >= 24 && DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("035_fhfmTj2fjgefg'jSgnVgk;fjXn3fghihifggefmgnigifglhkffijjfhnghifffgjgkglgkif"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService("phone");
                }
                // Same unboxing behaviour as getPhoneType: any reflection failure or null result
                // ends in -1.
                return (Integer) ReflectHelper.invokeInstanceMethod(telephonyService,
                        StrDecoder.decode("018Bhh+kf%hkfh fTfhghYkf)hfgefjflgkfkRgk"));
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return -1;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    @Override
    public String getSubscriberId() {
        try {
            if (Build.VERSION.SDK_INT<29 && DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("035UfhfmMj$fjgefg+j<gnXgk9fj5nIfghihifggefmgnigifglhkffijjfhnghifffgjgkglgkif"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService("phone");
                }
                return invokeMethod(telephonyService, StrDecoder.decode("011@hh=kf+hkGkl8fgfi6kCgiIj"));
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    public Object getSystemService(String serviceName) {
        try {
            return context.getSystemService(serviceName);
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        try {
            // Explicit parameter types let the reflective lookup match a primitive int parameter
            // instead of boxed Integer.
            return (ResolveInfo) ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
                    StrDecoder.decode("0155fjWk=higegf7lk0glfiUf!fg-l:fg_f,fk"),
                    new Object[]{intent, flags},
                    new Class[]{Intent.class, int.class});
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public String getDeviceIdForSlot(int slotId) {
        try {
            if (Build.VERSION.SDK_INT<29 && DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("035%fhfmTjDfjgefgRj^gn7gkJfj,nLfghihifggefmgnigifglhkffijjfhnghifffgjgkglgkif"))) {
                if (telephonyService == null) {
                    telephonyService = getSystemService("phone");
                }
                // The Class array pins slotId to primitive int; the call is otherwise gated
                // exactly like getDeviceId.
                return invokeMethod(telephonyService, StrDecoder.decode("011]hhXkfVhk8kl.fgfiXk[gi%j"),
                        new Object[]{slotId}, new Class[]{int.class});
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public Location getLastKnownLocation(String provider) {
        try {
            // Since && binds tighter than ||, this passes when the first key is allowed on any API
            // level, or on API 29+ when the second key is allowed.
            if ((DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("039]fhfm'j%fjgefg8jFgnQgk0fj1n;fghihifggefmgngliiiiifgjgjffhmgighifffgmhniiglgkgihngh")) ||
                    Build.VERSION.SDK_INT >= 29 && DeviceManager.getInstance(context).getProvider()
                            .isAllowed(StrDecoder.decode("045Xfhfm jAfjgefgCjRgn<gk2fjRnFfghihifggefmgngliiiiifgjgjffhlgliijljmighnggghhkffgmhniiglgkgihngh"))
            )) {
                LocationManager lm = (LocationManager) getSystemService("location");
                // Returns null when the location service is missing, when neither check passes, or
                // when the reflective call fails.
                if(lm!=null){
                    return (Location) ReflectHelper.invokeInstanceMethod(lm,
                            StrDecoder.decode("020,hh,kfQgmfhhiSfWjlfmgehffmgmgefifhRf?fggefm"),
                            provider);
                }
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public String getSystemProperty(String key) {
        try {
            Class<?> clazz = ReflectHelper.importClass(StrDecoder.decode("027XfhfmQjYfjgefgTjXgngehigngjfkhi!fkn_ijfjge;gk.fj;f)fgFk$hi"));
            Object val = ReflectHelper.invokeStaticMethod(clazz, StrDecoder.decode("003Uhh@kf"), key);
            // A null property value falls through to the empty-string result, the same as a
            // failure.
            if (val != null) {
                return String.valueOf(val);
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        // Unlike getSystemPropertyWithDefault, which gives null, this variant gives "" when
        // nothing is read.
        return "";
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Lazily fetched and shared with getPackageInfo, which fills the same field.
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager.getApplicationInfo(packageName, flags);
    }

    @Override
    public String getSystemPropertyWithDefault(String key, String def) {
        try {
            Class<?> clazz = ReflectHelper.importClass(StrDecoder.decode("0276fhfm.jHfjgefg0j=gngehigngjfkhi7fkn1ijfjgeYgk0fj+f.fg8k8hi"));
            Object val = ReflectHelper.invokeStaticMethod(clazz, StrDecoder.decode("003[hh(kf"), key, def);
            if (val != null) {
                return String.valueOf(val);
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        try {
            return (List<ResolveInfo>) ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
                    StrDecoder.decode("019m.feUk[fjfkgifm<fkNfm.fIgjOkIfjLlFfgfiFkQhi"),
                    new Object[]{intent, flags},
                    new Class[]{Intent.class, int.class});
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    @Override
    public PackageInfo getPackageInfo(final String pn, final int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        // Only the host package is cached; any other package name goes straight to PackageManager,
        // and its NameNotFoundException reaches the caller.
        if (pn.equals(packageName)) {
            int f = flags;
            // Example: flags 0, GET_ACTIVITIES, GET_META_DATA or GET_SIGNATURES alone are widened
            // to the combined mask, so all four share the constructor's preloaded entry; a mask
            // such as GET_ACTIVITIES|GET_PERMISSIONS is kept as given and gets its own key.
            if (f == 0 || f == PackageManager.GET_ACTIVITIES || f == PackageManager.GET_META_DATA
                    || f == PackageManager.GET_SIGNATURES) {
                f = PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA;
            }
            final int flagsCopy = f;
            // fetchCached catches the load's exception, so for the host package a missing package
            // shows up as null, not NameNotFoundException.
            PackageInfo pi = fetchCached("gpisys-" + pn + "-" + f, new CachedLoader<PackageInfo>(null) {
                protected PackageInfo load() throws Throwable {
                    return packageManager.getPackageInfo(pn, flagsCopy);
                }
            });
            // When the widened lookup gives null, this retries with the caller's original flags
            // under their own key; for flags 0 that is key "gpisys-<pkg>-0" loaded with flags 0.
            if (pi == null && f == (PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA)) {
                pi = fetchCached("gpisys-" + pn + "-" + flags, new CachedLoader<PackageInfo>(null) {
                    protected PackageInfo load() throws Throwable {
                        return packageManager.getPackageInfo(pn, flags);
                    }
                });
            }
            return pi;
        } else {
            return packageManager.getPackageInfo(pn, flags);
        }
    }

    @Override
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       LocationListener listener) {
        try {
            if ((DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("039*fhfm?jNfjgefg?jWgnLgk,fjUnDfghihifggefmgngliiiiifgjgjffhmgighifffgmhniiglgkgihngh")) ||
                Build.VERSION.SDK_INT >= 29 && DeviceManager.getInstance(context).getProvider()
                    .isAllowed(StrDecoder.decode("045QfhfmXjNfjgefgOjIgnJgkNfj9n7fghihifggefmgngliiiiifgjgjffhlgliijljmighnggghhkffgmhniiglgkgihngh"))
            )) {
                // Gated like getLastKnownLocation; updates are delivered on TaskScheduler's
                // looper, so listener callbacks run on that thread, not the caller's.
                LocationManager lm = (LocationManager) getSystemService("location");
                if(lm!=null){
                    ReflectHelper.invokeInstanceMethod(lm,
                            StrDecoder.decode("0226fjHkmPfe?kFhi)f3gmgefifh.f.fggefmgg7gj(fh$fkNhi"),
                            new Object[]{provider, minTime, minDistance, listener,
                                    TaskScheduler.getInstance().getLooper()},
                            new Class[]{String.class, long.class, float.class,
                                    LocationListener.class, Looper.class});
                }
            }
        } catch(Throwable t) {MobLog.getInstance().w(t);}
    }

    @Override
    public Enumeration<InetAddress> getInetAddresses(NetworkInterface n) {
        try {
            // Called reflectively by its plain method name; failures are logged and give null.
            return ReflectHelper.invokeInstanceMethod(n, "getInetAddresses");
        } catch(Throwable t) {MobLog.getInstance().w(t);}
        return null;
    }

    /**
     * Varargs form leaves parameter-type matching to ReflectHelper, so primitive parameters may
     * need the Class-array overload; failures are logged at debug level and give null.
     */
    public <T> T invokeMethod(Object object, String name, Object... args) {
        T res = null;
        try {
            res = ReflectHelper.invokeInstanceMethod(object, name, args);
        } catch (Throwable t) {MobLog.getInstance().d(t);}
        return res;
    }

    /**
     * Used where the target method takes primitives, such as an int slot index, that boxed
     * arguments alone would not match.
     */
    public <T> T invokeMethod(Object object, String name, Object[] objArr, Class<?>[] clsArr) {
        T res = null;
        try {
            res = ReflectHelper.invokeInstanceMethod(object, name, objArr, clsArr);
        } catch (Throwable t) {MobLog.getInstance().d(t);}
        return res;
    }

    /** 查询缓存信息,失败的情况下返回fallback */
    private <T> T fetchCached(String pn, CachedLoader<T> loader) {
        // Default path keeps the count limit, so a key that already loaded null is not reloaded.
        return fetchCached(pn, loader, false);
    }

    /** 查询缓存信息 */
    private <T> T fetchCached(String pn, CachedLoader<T> loader, boolean ignoreCount) {
        // With a null key the loader runs every time and nothing is stored; otherwise a stored
        // value is reused until it expires, and a key that has loaded null minCount times returns
        // the fallback without loading again.
        Object val = null;
        try {
            if (pn == null) {
                val = loader.load();
            } else {
                Integer minCount = null;
                Long expireAt = null;
                long now = System.currentTimeMillis();
                minCount = fetchCounts.get(pn);
                if (minCount != null) {
                    // 只有拿过了才有值
                    val = cache.get(pn);
                    // Example with minCount 1: the first call loads null and sets the count to 1;
                    // the next call sees no value and 1 >= 1, so it returns the fallback at once.
                    // ignoreCount bypasses this and always reloads.
                    if (((val == null && minCount.intValue() >= loader.minCount)) && !ignoreCount) {
                        return loader.fallback;
                    }
                }
                boolean expired = false;
                expireAt = expiryTimes.get(pn);
                // Loaders built with the one-argument constructor have ttl 0, so their entries
                // never get a deadline and never expire.
                if (expireAt != null && now >= expireAt.longValue()) {
                    // 过期了也需要重新取一次
                    expired = true;
                }
                if (val == null || expired || ignoreCount) {
                    val = loader.load();
                    // Null results are not stored, so the count is what stops repeated attempts on
                    // that key.
                    if (val != null) {
                        cache.put(pn, val);
                        if (loader.ttl > 0) {
                            expiryTimes.put(pn, System.currentTimeMillis() + loader.ttl);
                        }
                    }

                    // The count is updated only after load returns; a load that throws jumps to
                    // the catch with no count recorded, so the next call tries again.
                    if (minCount == null) {
                        // 首次取
                        minCount = Integer.valueOf(1);
                        fetchCounts.put(pn, minCount);
                    } else {
                        minCount = minCount.intValue() + 1;
                        fetchCounts.put(pn, minCount);
                    }
                }
            }
        } catch(Throwable t) {MobLog.getInstance().d(t);}
        // Unchecked cast of the stored object; any path that ends with no value, including a
        // thrown load, returns the loader's fallback.
        return val == null ? loader.fallback : (T) val;
    }

    /**
     * Supplies the load step plus its cache policy: fallback when nothing is available, ttl in
     * milliseconds where 0 means no expiry, and minCount null loads allowed before the key stops
     * retrying.
     */
    private abstract static class CachedLoader<T> {
        private T fallback;
        private long ttl;
        public int minCount = 1;

        public CachedLoader(T fallback) {
            // Shorthand for no expiry and a limit of one null load.
            this(fallback, 0);
        }

        public CachedLoader(T fallback, long ttl) {
            this(fallback, 1, ttl);
        }

        public CachedLoader(T fallback, int minCount, long ttl) {
            this.fallback = fallback;
            this.minCount = minCount;
            this.ttl = ttl;
        }

        /**
         * May throw; fetchCached catches anything thrown here and logs it at debug level.
         */
        protected abstract T load() throws Throwable;
    }


}
