/*
 * Packs many unrelated roles into one final class: each constructor fixes the type byte and fills
 * some of the untyped slots primary, secondary and tertiary, and each method casts those slots to
 * the types its role needs, so a method works only on an instance built by its matching
 * constructor. The roles include fitting encoded segments to a symbol version, building AES-EAX,
 * AES-CMAC and RSA key objects, wiring consent preference listeners, discovering startup
 * initializers, configuring a WebView ad bridge with its SDK start-up futures, polling content
 * progress, extracting media streams and writing timed samples, and measuring list layouts. The
 * interface callbacks a and n switch on the type byte, treating 17 as SDK start-up and every other
 * value as the WebView path. Two static singletons sit beside the per-instance state: initialize
 * guards one with the class monitor, and getInstance guards the other with double-checked locking
 * on lock.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage$MsgChannel;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage$MsgType;
import com.google.ads.interactivemedia.v3.impl.data.BridgeConfiguration;
import com.google.ads.interactivemedia.v3.impl.data.TestingConfiguration;
import com.google.ads.interactivemedia.v3.impl.data.TimeUpdateData;
import com.google.ads.interactivemedia.v3.impl.data.WebViewInitData;
import com.playcine.smart.R;
import com.dorrorio.tv.ads.TvAdActivity;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * The one-letter methods a, b, c, i, l and n come from the implemented interfaces; of these, a and
 * n branch on type, with 17 handled apart from all other values.
 */
public final class AdsRuntime implements ji7, flb, k38, iw9 {

    /**
     * Created lazily by getInstance; volatile, so a thread that reads it as non-null also sees the
     * fields that the type-1 constructor wrote before publication.
     */
    public static volatile AdsRuntime sharedInstance;

    /**
     * Role selector fixed at construction and read by toString, a and n; calling a method meant
     * for another role makes its slot casts throw ClassCastException.
     */
    public final byte type;
    /**
     * Role-dependent slots: for type 8, primary holds the format, secondary the segment list and
     * tertiary the chosen version; the startup role keeps the application context in primary, and
     * extraction keeps its current uz0 stream there.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Monitor only for creating sharedInstance; it is separate from the class monitor that the
     * static synchronized initialize holds.
     */
    public static final Object lock = new Object();

    /**
     * Type-0 consent singleton returned by initialize and guarded by the class monitor through
     * that synchronized method.
     */
    public static AdsRuntime instance;

    /**
     * Type 8: walks the kp3 chain from its last edge back through each edge's e field into a
     * segment list, then keeps in tertiary the smallest version within the passed version's group
     * whose capacity, according to mj1.c, holds the measured bits.
     */
    public AdsRuntime(cp format, y17 version, kp3 correction) {
        this.type = 8;
        this.primary = format;
        this.secondary = new ArrayList<>();

        // Set once any segment needs an ECI switch in front of it.
        int nops = 0;

        kp3 nextCorrection = correction;

        // Walk the edge chain backwards and build the segment list.
        int nopsCount = 0;
        while (nextCorrection != null) {
            int position = nextCorrection.c;
            nopsCount += nextCorrection.d;
            kp3 peekAhead = nextCorrection.e;
            // A switch is needed for a byte-mode edge at the start of the chain whose c is
            // non-zero, or whenever the earlier edge's c differs from this edge's c.
            boolean tryLatchToBase10 = nextCorrection.a == up3.BYTE && peekAhead == null && position != 0;
            tryLatchToBase10 = tryLatchToBase10 || (peekAhead != null && position != peekAhead.c);
            if (tryLatchToBase10) {
                nops = 1;
            }
            // Segments are inserted at index 0, so the backward walk still leaves the list in
            // forward order.
            if (peekAhead == null || peekAhead.a != nextCorrection.a || tryLatchToBase10) {
                ((ArrayList<lp3>) this.secondary).add(
                        0, new lp3(this, nextCorrection.a, nextCorrection.b, position, nopsCount));
                nopsCount = 0;
            }
            if (tryLatchToBase10) {
                // Put an ECI segment in front of a segment whose charset differs.
                ((ArrayList<lp3>) this.secondary).add(
                        0, new lp3(this, up3.ECI, nextCorrection.b, nextCorrection.c, 0));
            }
            nextCorrection = peekAhead;
        }

        // format.E turns on the handling named isGS1 here, and format.H supplies the offsets
        // passed to every mj1.c capacity check below.
        boolean isGS1 = format.E;
        vl1 finalOffsets = (vl1) format.H;

        // FNC1_FIRST_POSITION is inserted immediately after the initial ECI
        // assignment (or at the very start, if there is none).
        if (isGS1) {
            // With a null correction chain the list is empty and get(0) throws
            // IndexOutOfBoundsException, so this branch needs at least one edge.
            lp3 first = ((ArrayList<lp3>) this.secondary).get(0);
            if (first != null && first.a != up3.ECI && nops != 0) {
                ((ArrayList<lp3>) this.secondary).add(0, new lp3(this, up3.ECI, 0, 0, 0));
            }

            lp3 oldFirst = ((ArrayList<lp3>) this.secondary).get(0);
            // if this is true, then the first segment is an ECI
            boolean hasRealSegment = oldFirst.a == up3.ECI;
            int index = hasRealSegment ? 1 : 0;
            // insert FNC1 at this index
            ((ArrayList<lp3>) this.secondary).add(index, new lp3(this, up3.FNC1_FIRST_POSITION, 0, 0, 0));
        }

        int min = version.a;

        // Groups the starting version: 1 to 9 give 1, 10 to 26 give 2 and higher values give 3;
        // for example, version 12 gives 2.
        int versionSize = min <= 9 ? 1 : min <= 26 ? 2 : 3;

        int index = hs0.y(versionSize);

        int cap;
        int based;

        // Sets the inclusive floor and ceiling of the search from the index that hs0.y returns;
        // index 1, for instance, limits the search to versions 10 through 26.
        switch (index) {
            case 0:
                based = 1;
                cap = 9;
                break;
            case 1:
                based = 10;
                cap = 26;
                break;
            default:
                based = 27;
                cap = 40;
                break;
        }

        // The bit total is measured once for the passed version and reused for every candidate
        // inside the bounds chosen above.
        int numBitsHeader = measureSize(version);
        // Grow until the data fits, then shrink while a smaller version still fits.
        while (min < cap && !mj1.c(numBitsHeader, y17.a(min), finalOffsets)) {
            min++;
        }
        // Example: starting at 12 where 12 and 13 fail and 14 fits, growth stops at 14, and this
        // loop tests 13, fails, and keeps 14; starting at 20 where 16 already fits but 15 does
        // not, this loop walks down to 16. If nothing fits, growth stops at cap and stays there.
        while (min > based && mj1.c(numBitsHeader, y17.a(min - 1), finalOffsets)) {
            min--;
        }
        this.tertiary = y17.a(min);
    }

    /**
     * Returns the existing consent instance when there is one; otherwise builds it on the
     * application context, registers the preference listener and replays the tracked keys once, so
     * values already stored are handled before later edits arrive.
     */
    public static synchronized AdsRuntime initialize(Context context) {
        if (instance != null) {
            return instance;
        }
        Context context2 = context.getApplicationContext();
        // ai8.a runs with the application context before any y98.e.c flag lookup below.
        ai8.a(context2);
        m1b nonce = ojb.B.h.g();
        nonce.k(context2);
        instance =
                new AdsRuntime(
                        context2,
                        nonce,
                        ojb.B.x);

        // zzb() resolves the provider held in each j0b slot; the secondary slot yields the nv8,
        // which owns the preferences it listens to.
        nv8 sspAdapter = (nv8) ((j0b) instance.secondary).zzb();
        SharedPreferences preferences = sspAdapter.b;
        preferences.registerOnSharedPreferenceChangeListener(sspAdapter);
        // Manual calls replay the current stored values, because a SharedPreferences listener
        // fires only on later changes.
        sspAdapter.onSharedPreferenceChanged(preferences, "gad_has_consent_for_cookies");
        // Flag ai8.h1 picks which consent key is replayed: the TC string key when it is on, the
        // purpose-consents key otherwise.
        if (((Boolean) y98.e.c.a(ai8.h1)).booleanValue()) {
            sspAdapter.onSharedPreferenceChanged(preferences, "IABTCF_TCString");
        } else {
            sspAdapter.onSharedPreferenceChanged(preferences, "IABTCF_PurposeConsents");
        }
        wv8 consentSharedPrefHandler =
                (wv8) ((j0b) instance.primary).zzb();
        // When ai8.b1 is on, aib.O parses the ai8.c1 flag string into a key map; each key is
        // passed to a(), and one vv8 listener covering the whole map is added to b under the
        // handler's monitor.
        if (((Boolean) y98.e.c.a(ai8.b1)).booleanValue()) {
            HashMap<String, String> gdprKeysMap =
                    aib.O(
                            (String)
                                    y98.e.c.a(ai8.c1));

            for (String key : gdprKeysMap.keySet()) {
                consentSharedPrefHandler.a(key);
            }
            vv8 sharedPrefListener = new vv8(consentSharedPrefHandler, gdprKeysMap);
            synchronized (consentSharedPrefHandler) {
                consentSharedPrefHandler.b.add(sharedPrefListener);
            }
        }
        return instance;
    }

    /**
     * Double-checked: the unlocked read skips locking once the instance exists, and the second
     * read inside the lock stops two racing threads from each building one.
     */
    public static AdsRuntime getInstance(Context context) {
        if (sharedInstance == null) {
            synchronized (lock) {
                if (sharedInstance == null) sharedInstance = new AdsRuntime(context);
            }
        }

        return sharedInstance;
    }

    /**
     * Keeps three parallel lists sorted ascending by first coordinate, then by second: items in
     * secondary, first coordinates in primary, second coordinates in tertiary. Only the type-19
     * constructor creates them. Example: with pairs (1,0) and (3,7), inserting (3,5) passes index
     * 0 because 3 is not below 1 and stops at index 1 because 5 is below 7.
     */
    public void insertEntry(final String item, final double sqLat, final double sqUp) {
        List<Double> lat, lon;
        int pos = 0;
        lon = (ArrayList<Double>) this.tertiary;
        lat = (ArrayList<Double>) this.primary;
        boolean latEqual, lonGreater;
        while (pos < ((ArrayList<String>) this.secondary).size()) {
            double lt = lat.get(pos);
            double ln = lon.get(pos);
            latEqual = sqLat == lt;
            lonGreater = sqUp < ln;
            // When first coordinates are equal the second decides; otherwise only the first does.
            // An exact duplicate never stops the loop, so it lands after the existing equal
            // entries.
            boolean isRightLocation = latEqual ? lonGreater : (sqLat < lt);
            if (isRightLocation) {
                break;
            }
            ++pos;
        }
        ((ArrayList<String>) this.secondary).add(pos, item);
        lat.add(pos, sqLat);
        lon.add(pos, sqUp);
    }

    /**
     * Synchronized on this instance: primary is reset to null and the request is started through
     * the k79 in secondary, with the string in tertiary, a uo9 built from the opt-out value and an
     * em9 listener that receives this instance.
     */
    public synchronized void loadAd(z6b adRequest, int contentUrlOptOut) {
        this.primary = null;
        uo9 adUrl =
                new uo9(
                        contentUrlOptOut);

        em9 adListener =
                new em9(this);

        ((k79) this.secondary).A(adRequest, (String) this.tertiary, adUrl, adListener);
    }

    /**
     * Checks run in a fixed order: parameters in secondary and key material in tertiary are
     * present, the sizes match, and the optional ID in primary agrees with the ID requirement. The
     * variant then yields a zta that goes into the sha. Each failed check reports through gh7.i
     * and returns null.
     */
    public sha buildEaxKey() {
        if (this.secondary == null || this.tertiary == null) {
            gh7.i("Cannot build without parameters and/or key material");
            return null;
        }
        // The parameters' size a must equal the length of the material's byte array; for example,
        // a size of 16 with 32 bytes of material is rejected.
        if (((vha) this.secondary).a != ((zta) ((p5a) this.tertiary).F).a.length) {
            gh7.i("Key size mismatch");
            return null;
        }
        // The ID in primary must be present when a() reports an ID requirement and absent when it
        // does not.
        if (((vha) this.secondary).a() && this.primary == null) {
            gh7.i("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (!((vha) this.secondary).a() && this.primary != null) {
            gh7.i("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }

        uha variant = ((vha) this.secondary).c;
        zta placement;
        // uha.e takes the fixed ala.a value and ignores the ID; uha.d derives the value from the
        // ID through ala.a(int), and uha.c through ala.b(int).
        if (variant == uha.e) {
            placement = ala.a;
        } else if (variant == uha.d) {
            placement = ala.a((Integer) this.primary);
        } else if (variant == uha.c) {
            placement = ala.b((Integer) this.primary);
        } else {
            bm.o("Unknown AesEaxParameters.Variant: " + variant);
            return null;
        }
        return new sha((vha) this.secondary, (p5a) this.tertiary, placement, (Integer) this.primary);
    }

    /**
     * Same checks, in the same order, as buildEaxKey, here for cma parameters: qha.M uses the
     * fixed ala.a, qha.L and qha.K share ala.a(id), and qha.J uses ala.b(id).
     */
    public zla buildCmacKey() {
        if (((cma) this.secondary) == null || ((p5a) this.tertiary) == null) {
            gh7.i("Cannot build without parameters and/or key material");
            return null;
        }
        if (((cma) this.secondary).a != ((zta) ((p5a) this.tertiary).F).a.length) {
            gh7.i("Key size mismatch");
            return null;
        }
        if (((cma) this.secondary).a() && ((Integer) this.primary) == null) {
            gh7.i("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (!((cma) this.secondary).a() && ((Integer) this.primary) != null) {
            gh7.i(
                    "Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        zta placement;

        qha cmacVar = ((cma) this.secondary).c;
        if (cmacVar == qha.M) {
            placement = ala.a;
        } else if (cmacVar == qha.L || cmacVar == qha.K) {
            placement = ala.a((Integer) this.primary);
        } else if (cmacVar == qha.J) {
            placement = ala.b((Integer) this.primary);
        } else {
            bm.o("Unknown AesCmacParametersParameters.Variant: " + cmacVar);
            return null;
        }

        return new zla(
                (cma) this.secondary, (p5a) this.tertiary, placement, (Integer) this.primary);
    }

    /**
     * A modulus whose size does not match throws GeneralSecurityException instead of returning
     * null, while missing inputs and ID mismatches still return null after gh7.i.
     */
    public wra buildRsaKey() throws GeneralSecurityException {
        if (((ura) this.secondary) == null) {
            gh7.i("Cannot build without parameters");
            return null;
        }
        if (((BigInteger) this.tertiary) == null) {
            gh7.i("Cannot build without modulus");
            return null;
        }
        // bitLength counts from the highest set bit, so parameters asking for 2048 bits reject a
        // modulus whose top bit is clear, since its bitLength is 2047 or less.
        if (((BigInteger) this.tertiary).bitLength() != ((ura) this.secondary).a) {
            throw new GeneralSecurityException(
                    "Got modulus size "
                            + ((BigInteger) this.tertiary).bitLength()
                            + ", but parameters requires modulus size "
                            + ((ura) this.secondary).a);
        }
        if (((ura) this.secondary).a() && ((Integer) this.primary) == null) {
            gh7.i("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (!((ura) this.secondary).a() && ((Integer) this.primary) != null) {
            gh7.i(
                    "Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        zta placement;

        // uga.S maps to the fixed ala.a, uga.R and uga.Q to ala.a(id), and uga.P to ala.b(id).
        uga rsaSsaPkcs1Variant = ((ura) this.secondary).c;
        if (rsaSsaPkcs1Variant == uga.S) {
            placement = ala.a;
        } else if (rsaSsaPkcs1Variant == uga.R || rsaSsaPkcs1Variant == uga.Q) {
            placement = ala.a((Integer) this.primary);
        } else if (rsaSsaPkcs1Variant == uga.P) {
            placement = ala.b((Integer) this.primary);
        } else {
            bm.o("Unknown RsaSsaPkcs1Parameters.Variant: " + rsaSsaPkcs1Variant);
            return null;
        }

        return new wra(
                (ura) this.secondary,
                (BigInteger) this.tertiary,
                placement,
                (Integer) this.primary);
    }

    /**
     * Chains the asynchronous steps for the given request on the executor held by this instance.
     */
    public tfa requestAdChain(
            wt8 adPodsRequest,
            ck9 assetMetadata,
            ck9 buildInfo,
            mfa adIdToken) {
        vw8 executorService = (vw8) this.secondary;

        // When aib.e holds for the request's H field, the content step starts from qz6.o over a
        // new ak9(1) without calling assetMetadata; otherwise it comes from
        // assetMetadata.b(request), with ExecutionException and al7.h passed to qz6.z on the
        // executor.
        tfa contentFuture =
                tfa.r(
                        aib.e(adPodsRequest.H)
                                ? qz6.o(
                                        new ak9(1))
                                : qz6.z(
                                        assetMetadata.b(adPodsRequest),
                                        ExecutionException.class,
                                        al7.h,
                                        executorService));

        // The content value passes through al7.f and then through adIdToken, both on the executor;
        // the outer qz6.z adds ak9.class with a dp8 step holding this instance, buildInfo, the
        // request and the token. ak9 is also the type of the short path's value.
        return qz6.z(
                qz6.B(
                        qz6.B(contentFuture,
                                al7.f,
                                executorService),
                        adIdToken,
                        executorService),
                ak9.class,
                new dp8(this, buildInfo, adPodsRequest, adIdToken, (byte) 4),
                executorService);
    }

    /**
     * Polls the current content progress and reports changes to every registered observer.
     */
    public void pollContentProgress() {
        // Each call reads progress through TvAdActivity's static getter, falls back to y27.c with
        // a warning when that returns null, and reposts itself at the end, so one call keeps
        // polling on the handler's looper every 200 ms.
        y27 progress = TvAdActivity.getContentProgress();
        if (progress == null) {
            Log.w("IMASDK",
                    "ContentProgressProvider.getContentProgress() is null. Use VideoProgressUpdate.VIDEO_TIME_NOT_READY instead.");
            progress = y27.c;
        }

        // Each lm8 keeps its midpoint set a, its sender b, its tag c, the time of its last report
        // d and the progress of its last report e.
        for (lm8 contentProgressObspostF : ((ArrayList<lm8>) this.tertiary)) {

            TreeSet<Long> intMidPoints = contentProgressObspostF.a;

            long adCuePointMs = progress.a;
            // Progress with a negative b, or equal to the last report, produces nothing for that
            // observer.
            if (progress.b < 0 || progress.equals(contentProgressObspostF.e)) {
                continue;
            }
            // TreeSet.subSet includes its lower bound and excludes its upper one, and ordering the
            // bounds also covers seeking backwards. Example: last 9000, current 10500 and
            // midpoints {10000} give {10000} and a report; moving back from 10500 to 9000 gives
            // the same set.
            long lastContentProgressMs = contentProgressObspostF.e.a;

            // Get the subset of the midPoints between last and current content progress in
            // milliseconds.
            Set<Long> midPointsSubSet = lastContentProgressMs < adCuePointMs
                    ? intMidPoints.subSet(lastContentProgressMs, adCuePointMs)
                    : intMidPoints.subSet(adCuePointMs, lastContentProgressMs);

            // Report when a midpoint was crossed or hit, otherwise at most once per second.
            if (!midPointsSubSet.isEmpty()
                    || intMidPoints.contains(adCuePointMs)
                    || System.currentTimeMillis() - contentProgressObspostF.d >= 1000) {
                // The separate contains test catches landing exactly on a midpoint while moving
                // forward, which the exclusive upper bound leaves out. d and e are updated before
                // sending, so the next poll compares against this report.
                contentProgressObspostF.d = System.currentTimeMillis();
                contentProgressObspostF.e = progress;

                tu8 R8Impl = contentProgressObspostF.b;
                String mTag = contentProgressObspostF.c;

                // The update goes on the content time update channel with the observer's tag and
                // TimeUpdateData built from the progress, and is passed to lr8.d.
                iq2 iq2 = new iq2(
                        JavaScriptMessage$MsgChannel.contentTimeUpdate,
                        JavaScriptMessage$MsgType.contentTimeUpdate,
                        mTag,
                        TimeUpdateData.create(progress),
                        null);
                ((lr8) R8Impl).d(iq2);
            }
        }

        // Repost itself in 200ms.
        ((Handler) this.secondary).postDelayed(new ta9(this, (byte) 0), 200L);
    }

    @Override
    public void a(Object object) {
        // Type 17 handles the WebViewInitData reply to an SDK start-up; every other type treats
        // the argument as a newly created WebView and wires it to the bridge.
        switch (this.type) {
            case 17:
                {
                    w28 sdk = (w28) this.primary;
                    q1a loaderSettings = sdk.i;
                    WebViewInitData jsonDictionary = (WebViewInitData) object;
                    c7 adsLoader = (c7) this.secondary;
                    String str = (String) this.tertiary;
                    wi7 loaderHandler =
                            sdk.e;
                    // The loader is mapped under its string id, the handler subscribes to the
                    // adsLoader channel for that id, and the gesture channel for the same id goes
                    // to sdk.m.
                    loaderHandler.d.put(str, adsLoader);

                    loaderHandler.a.b(str, JavaScriptMessage$MsgChannel.adsLoader, loaderHandler);
                    sdk.c.b(str,
                            JavaScriptMessage$MsgChannel.gestureSignal,
                            sdk.m);

                    WebViewInitData.JavaScriptNativeBridgeInitData initData =
                            jsonDictionary.initData;
                    lq9 loggerFactory = sdk.d;
                    // All four sub-tasks log through one logger for str and share the start time
                    // timeMs; the qq7 callbacks get indexes 0 to 3 for flags, geo, uic and
                    // location.
                    long timeMs = System.currentTimeMillis();
                    et7 timestampedLogger = loggerFactory.b(str);

                    no9 q1bFactory = sdk.o;
                    al9 adVerifier2 = sdk.p;
                    // The flags task is wrapped in ikb and triggered through q1bFactory.d; a
                    // non-direct executor is wrapped together with the future in l15, while the
                    // direct executor is used as it is.
                    bn9 flagsTask = new bn9(q1bFactory, adsLoader, adVerifier2, str);
                    Executor flagsExecutor = q1bFactory.c;
                    pc3 flagsTrigger = q1bFactory.d;
                    ikb flagsFuture = new ikb(flagsTask, flagsTrigger);
                    vkb directExecutor = vkb.INSTANCE;
                    flagsTrigger.a(
                            flagsFuture,
                            flagsExecutor != directExecutor
                                    ? new l15(flagsExecutor, flagsFuture, (byte) 2)
                                    : flagsExecutor);
                    fkb executor = sdk.n;
                    flagsFuture.a(
                            new qq7(timestampedLogger, timeMs, (byte) 0),
                            executor);

                    // The geo and uic tasks run on sdk.n; requireNonNull fails at once if sdk.k is
                    // unset.
                    pc3 geoFuture =
                            executor.a(
                                    new js7(sdk, initData, (byte) 0));

                    geoFuture.a(
                            new qq7(timestampedLogger,
                                    timeMs, (byte) 1), executor);

                    k2a uicFactory = sdk.k;
                    Objects.requireNonNull(uicFactory);
                    pc3 uicFuture =
                            executor.a(
                                    new vp3(uicFactory, (byte) 1));
                    uicFuture.a(
                            new qq7(timestampedLogger, timeMs, (byte) 2), executor);

                    // The location future is fed by the event at sdk.j.a.a: a p5a callback on the
                    // direct executor links the event to the hdb, whose L field holds the source.
                    onb gettableEvent = sdk.j.a.a;
                    hdb locationFuture = new hdb();
                    locationFuture.L = gettableEvent;
                    gettableEvent.a(directExecutor, new p5a(locationFuture, (byte) 10));
                    locationFuture.a(
                            new qq7(timestampedLogger,
                                    timeMs, (byte) 3), executor);

                    // The four futures are copied into a new array, each element is passed to
                    // rv6.h with its index, and cgb.q builds the list that the combined future
                    // waits on.
                    Object[] futureArray = new pc3[]{
                            flagsFuture, geoFuture, uicFuture, locationFuture};
                    Object[] futureCopy = (Object[]) futureArray.clone();
                    int futureCount = futureCopy.length;
                    for (int position = 0; position < futureCount; position++) {
                        rv6.h(position, futureCopy[position]);
                    }
                    thb fList = cgb.q(futureCopy, futureCount);

                    my7 completionTask = new my7(
                            adsLoader, uicFuture, timestampedLogger, timeMs, flagsFuture, geoFuture, locationFuture);

                    // The tkb counts outstanding futures in M, starting at the list size, which is
                    // four here; the rkb in Q runs completionTask on sdk.n when the count reaches
                    // zero.
                    int size = fList.H;
                    tkb sequencedFuture = new tkb();
                    sequencedFuture.L = null;
                    sequencedFuture.M = size;
                    sequencedFuture.P = fList;
                    sequencedFuture.Q =
                            new rkb(sequencedFuture, completionTask, executor);

                    Objects.requireNonNull(sequencedFuture.P);
                    if (!sequencedFuture.P.isEmpty()) {
                        cgb futureList = sequencedFuture.P;
                        feb listener = new feb(sequencedFuture, (byte) 5);
                        xfb iter = futureList.listIterator(0);
                        while (iter.hasNext()) {
                            pc3 f = (pc3) iter.next();
                            // Futures that are already done are counted off directly instead of
                            // getting a listener. The decrement that reaches zero clears L and P
                            // and starts the barrier, and a rejected execution is passed to
                            // barrier.H.e.
                            if (f.isDone()) {
                                int remaining = qkb.N.e(sequencedFuture);

                                // A negative count returns from the whole method, so the final nz7
                                // callback is never attached.
                                if (remaining < 0) {
                                    bm.o("Less than 0 remaining futures");
                                    return;
                                }
                                if (remaining == 0) {

                                    sequencedFuture.L = null;

                                    rkb barrier = sequencedFuture.Q;
                                    if (barrier != null) {
                                        try {
                                            barrier.G.execute(barrier);
                                        } catch (RejectedExecutionException e) {
                                            barrier.H.e(e);
                                        }
                                    }

                                    sequencedFuture.P = null;
                                }
                                continue;
                            }
                            // Futures still pending get the shared feb listener on the direct
                            // executor.
                            f.a(listener, directExecutor);
                        }
                    } else {
                        // Nothing to wait for, run the combining task right away.
                        rkb barrier = sequencedFuture.Q;

                        if (barrier != null) {
                            try {
                                barrier.G.execute(barrier);
                            } catch (RejectedExecutionException e) {
                                barrier.H.e(e);
                            }
                        }
                    }

                    // Package all futures and send them to the webview
                    nz7 finalSignal =
                            new nz7(
                                    sdk,
                                    sequencedFuture,
                                    loaderSettings,
                                    adsLoader,
                                    jsonDictionary,
                                    str,
                                    (byte) 0);

                    // The nz7 runs on sdk.n after the combined future and receives the SDK, the
                    // combined future, the loader settings, the loader, the init data and the id.
                    sequencedFuture.a(
                            finalSignal, sdk.n);
                    return;
                }
            default:
                {
                    // In this role primary holds the bridge configuration, secondary the v81
                    // bridge and tertiary a Context.
                    WebView webView = (WebView) object;
                    BridgeConfiguration bridgeConfiguration = (BridgeConfiguration) this.primary;
                    v81 bridge = (v81) this.secondary;
                    Context context = (Context) this.tertiary;

                    // Set a transparent background.
                    webView.setBackgroundColor(0x00000000);
                    // Mixed content is never allowed, so http subresources on an https page are
                    // blocked; JavaScript and DOM storage are turned on for the page loaded below.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebChromeClient(new WebChromeClient());

                    // Touch events on the WebView are handed to bridge.g, cast to qh9.
                    webView.setOnTouchListener((qh9) bridge.g);
                    // Allow playback without a user gesture.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                    CookieManager cookieManager = CookieManager.getInstance();
                    // The process-wide CookieManager accepts cookies, including third-party
                    // cookies for this WebView.
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(webView, true);

                    // preferred method of communication
                    String messageAdapterType = "0";
                    // Only when the WebView supports WEB_MESSAGE_LISTENER is a c3a listener
                    // registered under androidWebViewCompatSender for the base uri's origin;
                    // success changes the mt parameter from 0 to 4, and any failure is logged and
                    // keeps 0.
                    if (l77.b("WEB_MESSAGE_LISTENER")) {
                        try {
                            Uri url = bridgeConfiguration.baseUri();
                            // The origin is scheme plus host, with a colon and the port appended
                            // unless getPort returns -1 for no explicit port; a base uri on port
                            // 8443 gives an origin ending in :8443.
                            String urlStr = url.getScheme() + "://" + url.getHost();
                            if (url.getPort() != -1) {
                                urlStr += ":" + url.getPort();
                            }
                            c3a listener =
                                    new c3a(
                                            bridge);
                            i77.a(webView, "androidWebViewCompatSender",
                                    new qib(urlStr), listener);
                            messageAdapterType = "4";
                        } catch (Throwable t) {
                            cu6.o("Failed to add web message listener to the WebView, falling back to use AFMA.", t);
                        }
                    }

                    et7 log = (et7) bridge.f;

                    iz8 jsWebViewClient =
                            new iz8(bridge, log);
                    // iz8 becomes the WebViewClient and gets the bridge and the et7 logger taken
                    // from bridge.f.
                    webView.setWebViewClient(jsWebViewClient);

                    new gu9();
                    cu9 omidAdapter = new cu9(webView);

                    ir8 omidAtLoad = yq8.a;

                    Context appContext = context.getApplicationContext();

                    q17.m(appContext, "Application Context cannot be null");

                    // One-time setup of the process-wide trackers.
                    if (!omidAtLoad.a) {
                        // The flag is set before the work, so later calls skip this block even if
                        // a step below throws.
                        omidAtLoad.a = true;

                        u19 omidInitializerService = u19.b();
                        new ws8();

                        // new Handler() binds to the calling thread's Looper and throws if that
                        // thread has none, so this path must run on a looper thread.
                        Handler handler2 = new Handler();
                        omidInitializerService.c = new jv8(
                                handler2, appContext, omidInitializerService);

                        cx8 appStateTracker = cx8.H;

                        // Lifecycle callbacks are registered only when the context is an
                        // Application; other context types skip them.
                        if (appContext instanceof Application) {
                            ((Application) appContext)
                                    .registerActivityLifecycleCallbacks(appStateTracker);
                        }

                        g07.F = (UiModeManager) appContext.getSystemService(Context.UI_MODE_SERVICE);

                        WindowManager windowManager = y79.a;
                        // Display density and the window manager are stored in static fields of
                        // y79.
                        y79.c = appContext.getResources().getDisplayMetrics().density;
                        y79.a = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

                        IntentFilter audioIntentFilter = new IntentFilter(
                                AudioManager.ACTION_HDMI_AUDIO_PLUG);

                        // An x89 receiver on the application context listens for HDMI audio plug
                        // broadcasts.
                        appContext.registerReceiver(new x89(), audioIntentFilter);

                        d09 foregroundEventDetector = d09.b;
                        foregroundEventDetector.a = appContext.getApplicationContext();

                        qw8 applicationStateMonitor = qw8.e;
                        // qw8.e builds its detector state only once, guarded by b. Importance 100
                        // is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so F and d start true
                        // only when the process is in the foreground at this moment.
                        if (!applicationStateMonitor.b) {
                            sy8 appStateDetector = applicationStateMonitor.c;

                            if (appContext instanceof Application)
                                ((Application) appContext)
                                        .registerActivityLifecycleCallbacks(appStateDetector);

                            appStateDetector.G = applicationStateMonitor;
                            appStateDetector.E = true;

                            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                            ActivityManager.getMyMemoryState(info);
                            appStateDetector.F = info.importance == 100;
                            applicationStateMonitor.d = appStateDetector.F;

                            applicationStateMonitor.b = true;
                        }

                        m29 applicationContextMonitor = m29.d;
                        // m29.d keeps the application context in a WeakReference, and an hp
                        // receiver tracks screen on and screen off broadcasts.
                        applicationContextMonitor.a =
                                new WeakReference<>(appContext);

                        IntentFilter contextDetectorIntentFilter =
                                new IntentFilter(Intent.ACTION_SCREEN_OFF);
                        contextDetectorIntentFilter.addAction(Intent.ACTION_SCREEN_ON);

                        appContext.registerReceiver(
                                new hp(applicationContextMonitor, (byte) 7), contextDetectorIntentFilter);
                    }
                    String partnerName = "Google1";
                    // The partner name and version are checked for emptiness before the
                    // measurement session and page load; an empty value is logged through bm.j and
                    // no page is loaded.
                    if (TextUtils.isEmpty(partnerName)) {
                        bm.j("Name is null or empty");
                    } else if (TextUtils.isEmpty("3.39.0")) {
                        bm.j("Version is null or empty");
                    } else {
                        xwa webViewResult = new xwa((byte) 7);
                        try {
                            // The m6 links the xwa result to the WebView and is stored on
                            // omidAdapter.c.
                            m6 session =
                                    new m6(
                                            webViewResult, webView);
                            omidAdapter.c = session;
                        } catch (UnsupportedOperationException e) {
                            // Continue without the measurement session.
                        }

                        // Constructs the base url.
                        Uri uri =
                                bridgeConfiguration
                                        .baseUri()
                                        .buildUpon()
                                        .appendQueryParameter(
                                                "sdk_version", "a." + "3.39.0")
                                        .appendQueryParameter("hl", bridgeConfiguration.language())
                                        .appendQueryParameter("omv", "1.5.2-google_20241009")
                                        .appendQueryParameter("app", bridgeConfiguration.packageName())
                                        .appendQueryParameter("sswv_dai", "false")
                                        .appendQueryParameter(
                                                "page_correlator",
                                                String.valueOf(bridgeConfiguration.pageCorrelator()))
                                        .appendQueryParameter("mt", messageAdapterType)
                                        .build();

                        // Only when a testing configuration is present: it is serialized through a
                        // builder that gains an odb entry and an ndb adapter, and the result is
                        // added as the tcnfp parameter.
                        if (bridgeConfiguration.testingConfiguration().a()) {
                            TestingConfiguration testingConfiguration =
                                    (TestingConfiguration) bridgeConfiguration.testingConfiguration().b();

                            qmb confVerificationApi = new qmb();
                            odb debugOverlay = new odb();
                            confVerificationApi.c.add(debugOverlay);
                            ndb adapterFactory = new ndb();
                            yob originGate = confVerificationApi.a;
                            // The clone's list E is replaced by a new ArrayList of the old entries
                            // plus adapterFactory, so additions never touch originGate's own list.
                            yob lightweightRace = originGate.clone();
                            List trackSizeInfo = originGate.E;
                            ArrayList conversionClient = new ArrayList(trackSizeInfo);
                            lightweightRace.E = conversionClient;
                            conversionClient.add(adapterFactory);
                            confVerificationApi.a = lightweightRace;

                            String jsonConfig = confVerificationApi.b().d(testingConfiguration);

                            uri = uri.buildUpon().appendQueryParameter("tcnfp", jsonConfig).build();

                            // Forced experiment ids become the encoded fragment deid=...; for
                            // example, ids 7 and 9 give deid=7,9. A null or empty id list skips
                            // this, and a null id throws through requireNonNull.
                            cgb testingIds = testingConfiguration.forceExperimentIds();
                            if (testingIds != null && !testingIds.isEmpty()) {
                                // Join the forced experiment ids with commas.
                                Iterator fidIterator = testingIds.iterator();
                                StringBuilder fidBuilder = new StringBuilder();
                                try {
                                    if (fidIterator.hasNext()) {
                                        Object next = fidIterator.next();
                                        Objects.requireNonNull(next);
                                        Appendable firstID = (Appendable) fidBuilder;
                                        boolean nextIsCharSequence = next instanceof CharSequence;
                                        if (nextIsCharSequence) {
                                            firstID.append((CharSequence) next);
                                        } else {
                                            firstID.append(next.toString());
                                        }

                                        while (fidIterator.hasNext()) {
                                            Appendable subsequentID = (Appendable) fidBuilder;
                                            subsequentID.append((CharSequence) ",");

                                            next = fidIterator.next();
                                            Objects.requireNonNull(next);

                                            boolean nextIsCharSequence2 = next instanceof CharSequence;
                                            if (nextIsCharSequence2) {
                                                subsequentID.append((CharSequence) next);
                                            } else {
                                                subsequentID.append(next.toString());
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    // StringBuilder is used through Appendable, whose append
                                    // declares IOException; if one is thrown it goes to bm.h and
                                    // the method returns without loading the page.
                                    bm.h(e);
                                    return;
                                }
                                String childElement =
                                        fidBuilder.toString();
                                String fidQueryParam = ("deid=".concat(childElement));
                                uri = uri.buildUpon().encodedFragment(fidQueryParam).build();
                            }
                        }

                        // The page load starts before the ea8 interface is built; bridge.b then
                        // holds a deb that wraps it.
                        webView.loadUrl(uri.toString());
                        ea8 jsInterface =
                                new ea8(webView, omidAdapter);
                        bridge.b = new deb(jsInterface);
                    }
                    return;
                }
        }
    }

    @Override
    public void b(bu9 adjuster, ct7 registry, fg6 trackPayloadReader) {
        // Type 18 setup: the adjuster is stored for c(), the reader's c() and d() run before its d
        // field is read, that id is registered in the registry with the argument 5, and the
        // initial format from secondary is sent to the new output.
        this.tertiary = adjuster;

        trackPayloadReader.c();
        trackPayloadReader.d();
        lv7 perTrackRegister = registry.C(trackPayloadReader.d, 5);
        this.primary = perTrackRegister;
        perTrackRegister.d((gmb) this.secondary);
    }

    @Override
    public void c(mo9 data) {
        // When adjuster.c is not the unset sentinel, the presentation time is c plus the offset b;
        // otherwise adjuster.a() supplies it. Each field read takes the adjuster's monitor
        // separately.
        bu9 adjuster = (bu9) this.tertiary;

        long presentationTimeUs;
        synchronized (adjuster) {
            long base = adjuster.c;
            if (base != -9223372036854775807L) {
                presentationTimeUs = base + adjuster.b;
            } else {
                presentationTimeUs = adjuster.a();
            }
        }

        long itemPosition;
        synchronized (adjuster) {
            itemPosition = adjuster.b;
        }

        // No sample is written while either the time or the offset is still the sentinel, so data
        // that arrives before the adjuster is set is dropped.
        if (presentationTimeUs == -9223372036854775807L || itemPosition == -9223372036854775807L) {
            return;
        }

        gmb currentFormat = ((gmb) this.secondary);
        // A changed offset rebuilds the format with s set to it and sends that format to the
        // output before the sample, so secondary always holds the last format sent.
        if (itemPosition != currentFormat.t) {
            // Update the sample format with the new offset.
            njb builder = new njb(currentFormat);
            builder.s = itemPosition;
            gmb position = new gmb(builder);
            this.secondary = position;
            ((lv7) this.primary).d(position);
        }
        // All remaining data, B() bytes, is written as one sample: the bytes first, then metadata
        // with the computed time, the flag value 1, that size and offset 0.
        int sampleLength = data.B();

        ((lv7) this.primary).a(sampleLength, data);
        ((lv7) this.primary).f(
                presentationTimeUs, 1, sampleLength, 0, null);
    }

    /**
     * Type 1: a metadata entry counts when its value equals the androidx_startup string; its key
     * is loaded as a class and kept in tertiary only if it implements al2. Every class in tertiary
     * is then initialized with one shared in-progress set. A null bundle does nothing, and a
     * missing class is wrapped in ni0.
     */
    public void discoverInitializers(Bundle someArgs) {
        String initializeComponentString = ((Context) this.primary).getString(R.string.androidx_startup);

        if (someArgs != null) {
            try {
                HashSet<Class<?>> discoveredComponents = new HashSet<>();
                Set<String> keys = someArgs.keySet();
                for (String key : keys) {
                    String value = someArgs.getString(key, null);
                    if (initializeComponentString.equals(value)) {
                        Class<al2> aClass = al2.class;
                        Class<?> clazz = Class.forName(key);
                        if (aClass.isAssignableFrom(clazz)) {
                            ((HashSet<Class<?>>) this.tertiary).add(clazz);
                        }
                    }
                }

                // Initialize all components.
                for (Class<?> component :
                        (HashSet<Class<?>>) this.tertiary) {
                    initComponent(component, discoveredComponents);
                }
            } catch (ClassNotFoundException exception) {
                throw new ni0(exception, (byte) 9);
            }
        }
    }

    /**
     * Depth-first: the class is marked in progress, its dependencies not yet cached in secondary
     * are initialized first, then b(context) produces the value, which is cached by class. A class
     * already cached returns its stored value without a new instance.
     */
    public Object initComponent(
            Class<?> component, HashSet<Class<?>> initializing) {
        boolean isTracingEnabled = m98.v();
        Object result;
        try {
            if (isTracingEnabled) {
                String section = m98.N(component.getSimpleName());
                Trace.beginSection(section);
            }
            // Reaching a class that is in progress means a cycle. Example: A lists B and B lists
            // A; A is marked, B is marked, and B's dependency A is found in progress. That
            // exception comes from the nested call, so the caller's catch wraps it in ni0.
            if (!initializing.contains(component)) {
                if (!((HashMap) this.secondary).containsKey(component)) {
                    initializing.add(component);
                    try {
                        // Initializers need a no-argument constructor; reflection failures and any
                        // throwable from dependencies or from b() are wrapped in ni0.
                        al2 initializer = (al2) component.getDeclaredConstructor().newInstance();
                        List dependencies = initializer.a();
                        if (!dependencies.isEmpty()) {
                            for (Class<?> clazz : (List<Class<?>>) dependencies) {
                                if (!((HashMap) this.secondary).containsKey(clazz)) {
                                    initComponent(clazz, initializing);
                                }
                            }
                        }
                        result = initializer.b((Context) this.primary);
                        initializing.remove(component);
                        ((HashMap) this.secondary).put(component, result);
                    } catch (Throwable throwable) {
                        throw new ni0(throwable, (byte) 9);
                    }
                } else {
                    result = ((HashMap) this.secondary).get(component);
                }
                return result;
            }
            String cycle = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(cycle);
        } finally {
            // endSection runs on every exit path, including the cycle throw.
            Trace.endSection();
        }
    }

    public h90 getByKind(zd3 measurableKind) {
        // Type 9 slots: ordinal 0 reads secondary, 1 reads tertiary and 2 reads primary; other
        // ordinals call ug0.b() and return null if that call returns.
        switch (measurableKind.ordinal()) {
            case 0:
                return (h90) this.secondary;
            case 1:
                return (h90) this.tertiary;
            case 2:
                return (h90) this.primary;
        }
        ug0.b();
        return null;
    }

    /** Returns currently available locales. */
    public we3 getLocales() {
        LocaleList platformLocales = LocaleList.getDefault();
        we3 current;

        // The xb5 in primary serves as the lock. The cached list in tertiary is rebuilt when
        // absent or when getDefault returns a different LocaleList object, compared by reference,
        // and secondary records which object it was built from.
        synchronized ((xb5) this.primary) {
            current = (we3) this.tertiary;
            if (current == null || platformLocales != this.secondary) {
                int size = platformLocales.size();
                ArrayList list = new ArrayList(size);
                for (int index = 0; index < size; ++index) {
                    list.add(new ve3(platformLocales.get(index)));
                }
                we3 immutableList = new we3(list);

                this.secondary = platformLocales;
                this.tertiary = immutableList;
                return immutableList;
            }
        }

        return current;
    }

    public long getBytesRead() {
        uz0 input = (uz0) this.primary;
        // Returns -1 until extractStream has stored a stream, and the stream's H value after that.
        return input != null ? input.H : -1L;
    }

    @Override
    public Object i(Object db) {
        // Builds a g35 from the database, the name in primary and the config in tertiary, hands it
        // to executor F of the bl9 in secondary, and always returns null.
        bl9 helper = (bl9) this.secondary;

        SQLiteDatabase db2 = (SQLiteDatabase) db;

        clb newConfig = (clb) this.tertiary;
        String databaseName = (String) this.primary;

        g35 transaction = new g35(db2, databaseName, newConfig, (byte) 13);
        helper.F.execute(transaction);

        return null;
    }

    public int getStartOffset() {
        // Returns -1 for an empty layout; otherwise the a of the item that zf0.t0 returns minus h,
        // floored at 0. Example: a 3 and h 5 give -2, reported as 0.
        if (getLayoutInfo().a.isEmpty()) {
            return -1;
        } else {
            long offset =
                    (long) ((kj3) zf0.t0(getLayoutInfo().a)).a - getLayoutInfo().h;
            return (int) (offset >= 0L ? offset : 0L);
        }
    }

    public boolean hasItems() {
        return !getLayoutInfo().a.isEmpty();
    }

    @Override
    public xca l(int containerProfile, be8 adaptationSets, int[] supportedFormats) {
        // Creates one hi7 per adaptation set index from 0 to adaptationSets.a - 1 in an array that
        // starts at capacity 4; supportedFormats needs at least that many entries.
        ft6.m(4, "initialCapacity");
        Object[] mediacodecInfoArray = new Object[4];
        int index = 0;
        int totalFormats = 0;
        for (; index < adaptationSets.a; ++index) {
            String mimeType = (String) this.primary;
            String language = (String) this.tertiary;
            bi7 stringToRoleFlag = (bi7) this.secondary;

            hi7 queryFactory = new hi7(
                    containerProfile,
                    adaptationSets,
                    index,
                    stringToRoleFlag,
                    supportedFormats[index],
                    language,
                    mimeType);
            int length = mediacodecInfoArray.length;
            // uba.d gives a capacity for count + 1, and the array is copied only when that is
            // larger than the current length, as with the fifth entry at the starting capacity.
            int newCapacity = uba.d(length, totalFormats + 1);
            if (newCapacity > length) {
                mediacodecInfoArray = Arrays.copyOf(mediacodecInfoArray, newCapacity);
            }
            mediacodecInfoArray[totalFormats++] = queryFactory;
        }

        return zba.u(mediacodecInfoArray, totalFormats);
    }

    @Override
    public void n(Throwable throwable) {
        // Type 17 reports a start-up failure as a j5 with codes 1 and 1, wrapped in an mda and
        // passed to sdk.f.z; other types treat it as a failed WebView creation.
        switch (this.type) {
            case 17:
                String message = "Error initializing the SDK";
                j5 adError =
                        new j5(1, 1, message, null);
                mda errorSignal = new mda(adError);

                ((w28) this.primary).f.z(errorSignal);
                break;

            default:
                cu6.o("WebView creation failed", throwable);

                v81 bridge = (v81) this.secondary;
                // bridge.a is set before any listener runs; each el7 in the set bridge.h is then
                // called through the list that cgb.p builds.
                bridge.a = true;

                // Notify all registered listeners.
                List finallyAvailable = cgb.p((Set) bridge.h);

                int size = finallyAvailable.size();
                for (int position = 0; position < size; ++position) {
                    el7 available = (el7) finallyAvailable.get(position);
                    available.a();
                }
        }
    }

    public int getLastIndex() {
        // Returns -1 for an empty layout; otherwise the a of the item that zf0.C0 returns plus h,
        // capped at getCount() - 1. Example: a 8, h 2 and count 10 give 10, capped to 9.
        if (getLayoutInfo().a.isEmpty()) {
            return -1;
        } else {
            long offset =
                    (long) ((kj3) zf0.C0(getLayoutInfo().a)).a
                            + getLayoutInfo().h;
            long maxIndex = getCount() - 1L;
            return (int) (offset <= maxIndex ? offset : maxIndex);
        }
    }

    public ha4 getLayoutInfo() {
        Object layoutInfo = this.tertiary;
        // tertiary must be set before any layout query; otherwise io2.M reports layoutInfo, and if
        // it returns, throw null raises a NullPointerException.
        if (layoutInfo == null) {
            io2.M("layoutInfo");
            throw null;
        } else {
            return (ha4) layoutInfo;
        }
    }

    public int getScrollDistance() {
        // Returns 0 for an empty layout; otherwise the absolute value of j of the item from
        // zf0.C0, plus b, plus c, minus g. Example: j 100, b 20, c 10 and g 150 give 20.
        if (getLayoutInfo().a.isEmpty()) {
            return 0;
        } else {
            int distance = Math.abs(
                    ((kj3) zf0.C0(getLayoutInfo().a)).j
                            + getLayoutInfo().b
                            + getLayoutInfo().c
                            - getLayoutInfo().g);

            return distance;
        }
    }

    public int getScrollBack() {
        // Returns 0 for an empty layout; otherwise j of the item from zf0.t0 minus f, reported as
        // its magnitude only when it is not positive. Example: f 40 and j 10 give -30, so 30; j 50
        // gives 10, so 0.
        if (getLayoutInfo().a.isEmpty()) {
            return 0;
        } else {
            int space =
                    -getLayoutInfo().f
                            + ((kj3) zf0.t0(getLayoutInfo().a)).j;
            return Math.abs((space <= 0) ? space : 0);
        }
    }

    /** Returns the number of bits needed to encode all segments for the given version. */
    public int measureSize(y17 version) {
        int result = 0;
        ArrayList<lp3> segs = (ArrayList<lp3>) this.secondary;
        int segmentCount = segs.size();
        for (int i = 0; i < segmentCount; ++i) {
            lp3 seg = segs.get(i);
            int dataCodewords = seg.d;
            up3 mode = seg.a;
            // Each segment costs a 4-bit mode indicator plus mode.a(version) count bits, so the
            // same segments can measure differently in different versions.
            int modeInfoBits = 4;
            // Mode indicator plus character count bits.
            int headerAndDataBits =
                    modeInfoBits + mode.a(version);
            switch (mode.ordinal()) {
                // Ordinal 1 packs each three characters into 10 bits, a leftover single into 4 and
                // a leftover pair into 7; d = 8 gives 2 × 10 + 7 = 27 data bits.
                case 1:
                    headerAndDataBits += (dataCodewords / 3) * 10;
                    int remainder = (dataCodewords % 3);
                    if (remainder == 1) {
                        headerAndDataBits += 4;
                    } else if (remainder == 2) {
                        headerAndDataBits += 7;
                    }
                    break;
                // Ordinal 2 packs each pair into 11 bits and an odd last character into 6; d = 5
                // gives 2 × 11 + 6 = 28.
                case 2:
                    headerAndDataBits += (dataCodewords / 2) * 11;
                    if ((dataCodewords % 2) == 1) {
                        headerAndDataBits += 6;
                    }
                    break;
                // Ordinal 4 counts 8 bits per unit reported by seg.a(), not by d.
                case 4:
                    headerAndDataBits += seg.a() * 8;
                    break;
                // Ordinal 5 adds a fixed 8 bits, and ordinal 6 below uses 13 bits per unit of d.
                case 5:
                    headerAndDataBits += 8;
                    break;
                case 6:
                    headerAndDataBits += dataCodewords * 13;
                    break;
                default:
                    break;
            }
            result += headerAndDataBits;
        }
        return result;
    }

    public int getCount() {
        // Each call invokes the p33 in secondary again; the count is not cached here.
        return ((Number) ((p33) this.secondary).invoke()).intValue();
    }

    @Override
    public String toString() {
        // Type 8 joins the segment strings with bare commas; other types fall back to
        // Object.toString.
        switch (this.type) {
            case 8:
                StringBuilder result = new StringBuilder();
                ArrayList<lp3> segments = (ArrayList<lp3>) this.secondary;
                lp3 prevSegment = null;
                for (lp3 segment : segments) {
                    if (prevSegment != null) {
                        result.append(",");
                    }
                    String segmentDesc = segment.toString();
                    result.append(segmentDesc);
                    prevSegment = segment;
                }
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Picks the extractor for the stream, unless one was already picked, and hands it the output.
     *
     * @param input The source to extract from.
     * @param uri The uri of the media being opened.
     * @param responseHeaders The response headers from the start of the media.
     * @param position The starting position in the file.
     * @param length The length of the file.
     * @param output The output that will receive the extracted data.
     * @throws qx6 Thrown if no extractor can read the stream.
     */
    public void extractStream(
            fw0 input,
            Uri uri,
            Map<String, List<String>> responseHeaders,
            long position,
            long length,
            hq4 output)
            throws qx6 {
        // A new stream wrapper replaces primary on every call, even when an extractor is already
        // chosen, so getBytesRead follows the latest input.
        uz0 byteStream =
                new uz0(
                        input, position, length);
        this.primary = byteStream;

        // An extractor chosen by an earlier call is kept, and the method returns before a(output),
        // so only the call that chooses hands over the output.
        if (this.tertiary != null) {
            return;
        }

        up1[] extractors =
                ((yp1) this.secondary)
                        .b(uri, responseHeaders);
        // Collects the formats reported by extractors that decline the stream, for the error
        // below.
        zi2 supportedFormats = ej2.p(extractors.length);

        // A single candidate is taken without sniffing.
        if (extractors.length == 1) {
            this.tertiary = extractors[0];
        } else {
            for (up1 mega : extractors) {
                boolean mp4 = false;
                try {
                    // A decline records c() into supportedFormats, while an EOFException moves on
                    // without recording.
                    mp4 = mega.d(byteStream);
                    if (!mp4) {
                        supportedFormats.c(mega.c());
                    }
                } catch (EOFException e) {
                    // Ran out of data while sniffing; try the next extractor.
                } catch (Throwable th) {
                    // On any other failure, sc4.x requires that H is still at position unless an
                    // extractor was already chosen; J is reset to 0 and the failure is rethrown.
                    boolean positionValid =
                            ((up1) this.tertiary) != null
                                    || byteStream.H == position;
                    sc4.x(positionValid);
                    byteStream.J = 0;
                    throw th;
                }
                if (mp4) {
                    this.tertiary = mega;
                    byteStream.J = 0;
                    break;
                }
                boolean positionValid = ((up1) this.tertiary) != null
                        || byteStream.H == position;
                // The same H check holds after each candidate, and J is reset to 0 before the next
                // one is tried.
                sc4.x(positionValid);
                byteStream.J = 0;
            }

            if (((up1) this.tertiary) == null) {
                // The message lists every candidate, mapped through a30 and joined with a comma
                // and a space, and the exception carries the collected formats.
                String message =
                        ("None of the available extractors ("
                                + new bia(", ").c(o8a.c0(ej2.r(extractors), new a30((byte) 0)))
                                + ") could read the stream.");
                y05 formats = supportedFormats.g();
                throw new qx6(message, formats);
            }
        }
        ((up1) this.tertiary).a(output);
    }

    public boolean isReady() {
        // Type 14 chain: while the state's value is the same object captured at construction,
        // readiness requires a non-null next link in tertiary that is itself ready; once the value
        // changes, the answer is true. Example: two links whose values are unchanged, where the
        // last has no next link, both give false.
        if (((pt5) this.secondary).getValue() == this.primary) {
            if (this.tertiary == null) {
                return false;
            }
            if (!((AdsRuntime) this.tertiary).isReady()) {
                return false;
            }
        }
        return true;
    }

    // Runs the pending task first, then queues a new one at the front of the handler.
    public void postRunnable(ia3 event) {
        // Only one hj5 is tracked: the previous one runs synchronously on the calling thread
        // before the new one replaces it in primary.
        hj5 pending = (hj5) this.primary;
        if (pending != null) {
            pending.run();
        }
        hj5 next = new hj5(
                (va3) this.secondary, event);
        this.primary = next;
        ((Handler) this.tertiary).postAtFrontOfQueue(next);
    }

    public void restoreState(yd3 state) {
        // Counterpart of saveState, which passes secondary, tertiary and primary to yd3 in that
        // order; here a goes to secondary, b to tertiary and c to primary.
        this.secondary = state.a;
        this.primary = state.c;
        this.tertiary = state.b;
    }

    public void setByKind(zd3 measurableKind, h90 player) {
        // Same ordinal-to-slot mapping as getByKind; other ordinals call ug0.b() and store
        // nothing.
        switch (measurableKind.ordinal()) {
            case 0:
                this.secondary = player;
                return;
            case 1:
                this.tertiary = player;
                return;
            case 2:
                this.primary = player;
                return;
        }
        ug0.b();
    }

    public yd3 saveState() {
        return new yd3((h90) this.secondary, (h90) this.tertiary, (h90) this.primary);
    }

    /**
     * Type 1 startup role: the application context goes in primary, discovered classes in tertiary
     * and initialized results, keyed by class, in secondary.
     */
    public AdsRuntime(Context context) {
        this.type = 1;
        this.primary = context.getApplicationContext();
        this.tertiary = new HashSet<>();
        this.secondary = new HashMap<>();
    }

    /**
     * Type 0 consent role: providers are wrapped with j0b.a and resolved by zzb() in initialize.
     * The nv8 provider in secondary uses context and settings, the consent provider in tertiary
     * uses clock, settings and config, and the provider in primary uses context plus an rv8 over
     * clock and consent.
     */
    public AdsRuntime(Context app, m1b settings, uv8 config) {
        this.type = 0;
        l0b contextProvider = l0b.a(app);
        l0b settingsProvider = l0b.a(settings);

        this.secondary = j0b.a(new ov8(contextProvider, settingsProvider, (byte) 0));
        l0b clockProvider = l0b.a(fz0.a);
        l0b configProvider = l0b.a(config);

        j0b consentProvider = j0b.a(new qv8(clockProvider, settingsProvider, configProvider, (byte) 0));
        this.tertiary = consentProvider;
        rv8 consentSource = new rv8(clockProvider, consentProvider);
        this.primary = j0b.a(new xv8(contextProvider, consentSource, (byte) 0));
    }

    public AdsRuntime(byte type) {
        this.type = type;
        // Slots per type: 9 starts all three at xd3.c, 11 and 13 fill only secondary, 19 creates
        // the parallel lists for insertEntry, 4 leaves all three null, and any other value puts
        // the xb5 lock that getLocales needs into primary.
        switch (type) {
            case 4:
                break;
            case 9:
                xd3 initial = xd3.c;
                this.secondary = initial;
                this.tertiary = initial;
                this.primary = initial;
                break;
            case 11:
                this.secondary = new gu3();
                break;
            case 13:
                this.secondary = new fh3(
                        8);
                break;
            case 19:
                this.secondary = new ArrayList<>();
                this.tertiary = new ArrayList<>();
                this.primary = new ArrayList<>();
                break;
            default:
                this.primary = new xb5((byte) 11);
        }
    }

    public AdsRuntime(
            iu6 state,
            AdsRuntime sv2) {
        this.type = 14;
        this.secondary = state;
        this.tertiary = sv2;

        // The value captured here is the reference isReady compares against by identity; sv2 is
        // the next link and may be null.
        Object value = state.getValue();
        this.primary = value;
    }

    public AdsRuntime(String mimeType) {
        this.type = 18;

        // The format builder's c gets video/mp2t and its d gets mimeType; b() later sends the
        // resulting format to the registered output.
        njb audioFormat = new njb();
        audioFormat.c("video/mp2t");
        audioFormat.d(mimeType);

        gmb frameInfo = new gmb(audioFormat);
        this.secondary = frameInfo;
    }

    public AdsRuntime(im5 contentProgressProviderSmith) {
        this.type = 20;
        // Type 20: observers in tertiary with an initial capacity of 1, a main-looper Handler in
        // secondary for the 200 ms reposts, and the provider in primary.
        this.tertiary = new ArrayList<>(1);
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary = contentProgressProviderSmith;
    }

    public AdsRuntime(View view) {
        this.type = 7;
        // Type 7: the view goes in secondary, a v9.l0 value built with n93.NONE and an ec over
        // this instance in tertiary, and a qo8 over the view in primary.
        this.secondary = view;
        ec initializer = new ec(this, (byte) 26);
        this.tertiary = v9.l0(n93.NONE, initializer);
        this.primary = new qo8(view);
    }

    public AdsRuntime(wp8 wp8, vp8 vp8, yp8 yp8) {
        this.type = 22;
        this.tertiary = wp8;
        this.primary = vp8;
        this.secondary = yp8;
    }

    public AdsRuntime(SystemForegroundService service) {
        this.type = 12;

        // Type 12: a va3 over the service goes in secondary and a main-looper Handler in tertiary
        // for postRunnable.
        this.secondary = new va3(service, true);

        this.tertiary = new Handler(Looper.getMainLooper());
    }

    public AdsRuntime(xm2 xm, Method[] method, Method method2) {
        this.type = 15;
        this.secondary = xm;
        this.tertiary = method;
        this.primary = method2;
    }

    public AdsRuntime(fq[] input) {
        this.type = 5;

        fm5 emptyBuffer = new fm5();
        emptyBuffer.m = 0;
        emptyBuffer.o = 0;
        emptyBuffer.p = 0;
        emptyBuffer.q = emptyBuffer.n = fz6.b;

        sq5 emptySonicAudioProcessor = new sq5();
        emptySonicAudioProcessor.b = 1;
        emptySonicAudioProcessor.c = 1;

        bq e = bq.e;
        emptySonicAudioProcessor.d = e;
        emptySonicAudioProcessor.e = e;
        emptySonicAudioProcessor.f = e;
        emptySonicAudioProcessor.g = e;
        emptySonicAudioProcessor.k = emptySonicAudioProcessor.j = fq.a;

        // The output array holds the inputs followed by the new fm5 and sq5, so it is two longer
        // than input; three inputs give five entries, with fm5 at index 3 and sq5 at index 4. Both
        // new processors are also kept in tertiary and primary.
        fq[] inputAudioProcessorsX = new fq[input.length + 2];
        this.secondary = inputAudioProcessorsX;

        System.arraycopy(input, 0, inputAudioProcessorsX, 0, input.length);

        this.tertiary = emptyBuffer;
        this.primary = emptySonicAudioProcessor;
        inputAudioProcessorsX[input.length] = emptyBuffer;
        inputAudioProcessorsX[input.length + 1] = emptySonicAudioProcessor;
    }

    public AdsRuntime(byte type, boolean ignored) {
        this.type = type;
        // The boolean only selects this overload; all three slots start null.
        this.secondary = null;
        this.tertiary = null;
        this.primary = null;
    }

    public AdsRuntime(Object first, byte type) {
        // The generic constructors fill secondary, then tertiary, then primary in argument order
        // and leave the remaining slots null.
        this.type = type;
        this.secondary = first;
    }

    public AdsRuntime(Object first, Object second, byte type) {
        this.type = type;
        this.secondary = first;
        this.tertiary = second;
    }

    public AdsRuntime(Object first, Object second, Object third, byte type) {
        this.type = type;
        this.secondary = first;
        this.tertiary = second;
        this.primary = third;
    }

    public AdsRuntime(w28 sdk, c7 adsLoader, String str) {
        // Type 17 SDK start-up callback: a() and n() read the SDK from primary, the loader from
        // secondary and its id from tertiary.
        this.type = 17;
        this.secondary = adsLoader;
        this.tertiary = str;
        this.primary = sdk;
    }
}
