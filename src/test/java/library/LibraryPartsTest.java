/*
 * Robolectric checks of the app's low-level plumbing: parcel encoding, binder transactions,
 * handler and executor threading, sign-in callbacks, behaviour gated on the SDK level, and ad
 * configuration types. Each test builds its part directly, drives it and asserts what can be
 * observed. Much of this code posts work to the main looper instead of running it inline, so tests
 * drain it with idleMainLooper. The only shared state is Build.VERSION.SDK_INT, which one test
 * changes and then restores.
 */
package library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ads.AdConfigF;
import ads.AdConfigG;
import ads.AdConfigI;
import ads.AdConfigK;
import ads.AdConfigM;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import apiclient.SignInSession;

import app.crash.ThreadPreHandlerExceptionHandler;
import app.signin.PendingIntentCompat;

import binder.BinderStub;
import binder.CallbackHandler;
import binder.RemoteProxy;

import com.google.android.gms.internal.ads.f90;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import parcel.ParcelStream;

import signinapi.SignInResult;

import taskexec.ArchTaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Fields are written in rising key order; the test follows each field straight with the next
     * openField and closes only the last field of each stream.
     */
    @Test
    public void parcelStreamReadsFieldsBackByKeyIncludingANestedStream() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        out.openField(1);
        out.writeInt(42);
        out.openField(2);
        // Field 2's payload is a nested stream with its own keys 1 and 3, ended by
        // inner.closeField.
        ParcelStream inner = out.createNested();
        inner.openField(1);
        inner.writeString("first");
        inner.openField(3);
        inner.writeByteArray(new byte[] {1, 2});
        inner.closeField();
        out.openField(5);
        out.writeBoolean(true);
        out.closeField();

        // Rewinds so that the reader starts at the first field.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.seekToField(1));
        assertEquals(42, in.readInt());
        assertTrue(in.seekToField(2));
        ParcelStream nested = in.createNested();
        // Key 2 is missing from the nested stream; the miss still leaves key 3 reachable, and key
        // 1 is skipped without being read.
        assertFalse(nested.seekToField(2));
        assertTrue(nested.seekToField(3));
        assertArrayEquals(new byte[] {1, 2}, nested.readByteArray());
        // The outer stream behaves the same: missing key 4 reports false, key 5 after it is still
        // found, and key 6 lies past the end.
        assertFalse(in.seekToField(4));
        assertTrue(in.seekToField(5));
        assertTrue(in.readBoolean());
        assertFalse(in.seekToField(6));
    }

    @Test
    public void remoteProxyReachesTheStubAndAWrongTokenIsRefused() throws Exception {
        BinderStub stub = new BinderStub("test.IEcho") {
            @Override
            public boolean dispatchRequest(int transactId, Parcel ins, Parcel outs) {
                // The reply opens with the no-exception marker, which transactAndRead consumes, so
                // its result reads straight to the echoed string.
                outs.writeNoException();
                outs.writeString(ins.readString().toUpperCase());
                return true;
            }
        };
        RemoteProxy proxy = new RemoteProxy(stub, "test.IEcho");
        Parcel request = proxy.obtainRequestParcel();
        request.writeString("ping");
        assertEquals("PING", proxy.transactAndRead(request, 1).readString());

        // The stub is the same, but this proxy sends the descriptor test.IOther, and the
        // transaction must end in SecurityException.
        RemoteProxy wrong = new RemoteProxy(stub, "test.IOther");
        try {
            wrong.transactAndRead(wrong.obtainRequestParcel(), 1);
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void callbackHandlerOffersEachMessageToItsCallbackFirst() {
        List<String> seen = new ArrayList<>();
        CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), message -> {
            seen.add("callback " + message.what);
            // Returning true for what 1 claims that message, so handleMessage sees only message 2,
            // which gives the order asserted below.
            return message.what == 1;
        }) {
            @Override
            public void handleMessage(Message message) {
                seen.add("handler " + message.what);
            }
        };
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("callback 1", "callback 2", "handler 2"), seen);
    }

    @Test
    public void archTaskExecutorPostsToTheMainLooperAndRunsIoOffIt() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        ArchTaskExecutor.getInstance().postToMainThread(() -> ranOn.add(Thread.currentThread()));
        // Even from the main thread the runnable is posted rather than run inline, so nothing has
        // run until the looper is idled.
        assertTrue(ranOn.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), ranOn);

        // Starts as true, so the check fails unless the task actually ran and wrote false; the
        // latch caps the wait at five seconds.
        boolean[] onMain = {true};
        CountDownLatch done = new CountDownLatch(1);
        ArchTaskExecutor.ioThreadExecutor.execute(() -> {
            onMain[0] = ArchTaskExecutor.getInstance().isMainThread();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onMain[0]);
    }

    @Test
    public void signInCode8PostsTheResultToTheSessionsHandlerAndUnknownCodesAreRefused() throws Exception {
        SignInSession session = new SignInSession(new Handler(Looper.getMainLooper()));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // The 1 is the AIDL marker for a non-null parcelable, followed by SignInResult's status
        // code 7.
        data.writeInt(1);
        new SignInResult(7).writeToParcel(data, 0);
        assertTrue(session.transact(8, data, Parcel.obtain(), 0));
        // Code 8 only posts the result to the session's handler, so the result stays null until
        // the main looper runs.
        assertNull(session.result);
        ShadowLooper.idleMainLooper();
        assertEquals(7, session.result.statusCode);

        Parcel status = Parcel.obtain();
        status.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // Code 4 with a 0 (no parcelable) is also accepted, while an unknown code such as 42 makes
        // transact return false.
        status.writeInt(0);
        assertTrue(session.transact(4, status, Parcel.obtain(), 0));

        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        assertFalse(session.transact(42, unknown, Parcel.obtain(), 0));
    }

    @Test
    public void preHandlerIsLookedUpOnlyOnApi26And27() throws Exception {
        ThreadPreHandlerExceptionHandler handler = new ThreadPreHandlerExceptionHandler();
        handler.handleError(null, new RuntimeException());
        // At the runner's SDK level, handleError leaves _preHandler holding the handler itself; at
        // SDK_INT 26 the field is null after the lookup.
        assertSame(handler, ReflectionHelpers.getField(handler, "_preHandler"));

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            handler.handleError(null, new RuntimeException());
            assertNull(ReflectionHelpers.getField(handler, "_preHandler"));
        } finally {
            // Restores SDK_INT even when an assertion fails, so later tests in the sandbox don't
            // run at 26.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void pendingIntentFlagIsMutableOnApi31AndLater() {
        // At the SDK level these tests run on, the compat constant equals the platform's
        // FLAG_MUTABLE.
        assertEquals(PendingIntent.FLAG_MUTABLE, PendingIntentCompat.FLAG_MUTABLE_COMPAT);
    }

    @Test
    public void adConfigsAreMediationConfigs() {
        // All five configs, built with the same arguments, must be instances of f90.
        for (Object config : new Object[] {new AdConfigF(true, 30, 1), new AdConfigG(true, 30, 1),
                new AdConfigI(true, 30, 1), new AdConfigK(true, 30, 1), new AdConfigM(true, 30, 1)}) {
            assertTrue(config instanceof f90);
        }
    }
}
