package draberen.client;

import java.util.concurrent.CompletionStage;

import core_platform_services.CorePlatformServices;

import org.junit.AfterClass;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;
import play.server.Server;
import play.test.Helpers;

/**
 * One stand-in of the core platform services and one Play application for each test class.
 */
public abstract class ClientTestBase {

    private static Server services;

    private static Application app;

    /** Starts the stand-in with the given data, and the application whose injector gives the clients. */
    protected static void start(String data) {
        services = CorePlatformServices.start(Json.parse(data));
        app = new GuiceApplicationBuilder().build();
    }

    @AfterClass
    public static void stop() {
        Helpers.stop(app);
        services.stop();
    }

    protected static <T> T client(Class<T> type) {
        return app.injector().instanceOf(type);
    }

    protected static <T> T join(CompletionStage<T> call) {
        // On a failed call, join throws CompletionException with the failure as its cause.
        return call.toCompletableFuture().join();
    }
}
