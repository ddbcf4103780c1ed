// Stand-in for com.github.tbruyelle:rxpermissions (not on Maven Central): asks Android for
// runtime permissions through a headless fragment and reports the answer as an Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One combined result for all permissions: granted only when every one is. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        final String name = android.text.TextUtils.join(", ", permissions);
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(p);
        }
        if (all) {
            return Observable.just(new Permission(name, true, false));
        }
        RequestFragment fragment = findOrAddFragment();
        PublishSubject<Permission> subject = PublishSubject.create();
        // A second call replaces the pending subject, so an earlier unanswered request never
        // emits; the library keeps one subject per permission.
        fragment.pending = subject;
        fragment.names = name;
        // The dialog opens as soon as this method runs, not on subscription as in the library; the
        // result reaches only observers subscribed before it arrives.
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    /** True once every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(new io.reactivex.functions.Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission permission) {
                return permission.granted;
            }
        });
    }

    private RequestFragment findOrAddFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        fm.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> pending;
        String names;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            PublishSubject<Permission> subject = pending;
            pending = null;
            subject.onNext(new Permission(names, granted, rationale));
            subject.onComplete();
        }
    }
}
