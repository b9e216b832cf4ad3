/*
 * Runs the app's controller against the test host and checks what its callbacks deliver. Each test
 * attaches one controller after AppHost.start and detaches it before AppHost.finish. load turns a
 * callback request into a plain return value by waiting until onSuccess or onFailure has stored
 * something. One test shows a cached locations answer that carries the server's timestamp being
 * kept, while the forced load returns the server's list. The other test maps sales answers, chosen
 * by the stored branch and user ids, to a response or to exception types.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.ws.NetworkUtility;
import com.norneno.data.ws.response.LocationsResponse;
import com.norneno.data.ws.response.SalesResponse;
import com.norneno.data.ws.services.RetrofitSpiceService;
import com.norneno.domain.background.ILoadListener;
import com.norneno.domain.controller.NorneNoController;
import com.norneno.domain.exception.DebugErrorException;
import com.norneno.domain.exception.DeviceBlockedException;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh instance per test, so each test gets its own controller.
     */
    private final NorneNoController controller = new NorneNoController();

    @Before
    public void setUp() {
        AppHost.start();
        controller.attach(app);
    }

    @After
    public void tearDown() {
        // Detaching comes before finish, the reverse of setUp, so the controller is let go while
        // the host is still up.
        controller.detach();
        AppHost.finish();
    }

    /**
     * The answer, or the failure, that the request delivers.
     */
    private static <T> Object load(Consumer<ILoadListener<T>> request) {
        // The answer and the exception both go into one reference, so the caller checks the type.
        // A null answer leaves the reference empty, so the wait below does not end on it.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new ILoadListener<T>() {
            @Override
            public void onSuccess(T answer) {
                result.set(answer);
            }

            @Override
            public void onFailure(Exception exception) {
                result.set(exception);
            }
        });
        AppHost.waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aCacheAnswerKeepsTheDataHeldAndTheForcedLoadAlwaysGetsTheServersData() throws Exception {
        LocationsResponse first = (LocationsResponse) load(controller::getLocation);
        assertEquals(2, first.getCountries().size());
        // Data held under the same timestamp, so the server answers that it is still current.
        SpiceManager spiceManager = new SpiceManager(RetrofitSpiceService.class);
        spiceManager.start(app);
        Future<?> saved = spiceManager.putDataInCache("locations", NetworkUtility.getDefaultGson().fromJson(
                "{\"timestamp\":\"" + first.getTimestamp() + "\",\"data\":[{\"name\":\"Held\"}]}", LocationsResponse.class));
        // The cache write is asynchronous, so waiting on the Future makes sure the entry is there
        // before the controller reads it.
        AppHost.waitUntil(saved::isDone);
        spiceManager.shouldStop();

        // The cached single country named Held is kept over the server's two, while the forced
        // load ignores the cache and returns two again.
        assertEquals("Held", ((LocationsResponse) load(controller::getLocation)).getCountries().get(0).getName());
        assertEquals(2, ((LocationsResponse) load(controller::getForcedLocations)).getCountries().size());
    }

    @Test
    public void errorAnswersBecomeDomainExceptionsAndNetworkFailuresSpiceExceptions() {
        SharedPrefUtil.saveBranchId(app, 11);
        assertTrue(load(controller::getSales) instanceof SalesResponse);
        SharedPrefUtil.saveUserId(app, 900001);
        assertTrue(load(controller::getSales) instanceof DeviceBlockedException);
        SharedPrefUtil.saveUserId(app, 0);
        SharedPrefUtil.saveBranchId(app, 99);
        Object unknownBranch = load(controller::getSales);
        // The comparison is by exact class, so a subclass of DebugErrorException would fail here.
        assertEquals(DebugErrorException.class, unknownBranch.getClass());
        assertEquals("Unknown city (branch 99).", ((Exception) unknownBranch).getMessage());
        AppHost.stop();
        // With the host stopped, the request is expected to fail as a SpiceException rather than
        // as a domain exception. start is called again so that tearDown's finish runs as it does
        // in the other test.
        assertTrue(load(controller::getSales) instanceof SpiceException);
        AppHost.start();
    }
}
