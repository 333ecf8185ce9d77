// Stand-in for RxCache 2 (not served by the registry): each method of a providers interface takes the loader Observable first, passes its value on and keeps the last one as a JSON file, which is given back when the loader fails.
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RxCache {

    private final boolean useExpiredData;
    private final File cacheDirectory;
    private final GsonSpeaker speaker;

    private RxCache(boolean useExpiredData, File cacheDirectory, GsonSpeaker speaker) {
        this.useExpiredData = useExpiredData;
        this.cacheDirectory = cacheDirectory;
        this.speaker = speaker;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            File file = new File(cacheDirectory, providers.getSimpleName() + "_" + method.getName() + ".json");
            Type valueType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            Observable<Object> loader = (Observable<Object>) args[0];
            // Every subscription subscribes to the loader and reads the file only when the loader
            // fails, whereas RxCache answers from an unexpired cached record without calling the
            // loader; arguments after args[0] play no part in the file name.
            return loader
                    .doOnNext(value -> Files.write(file.toPath(), speaker.toJson(value).getBytes(StandardCharsets.UTF_8)))
                    .onErrorResumeNext((Throwable error) -> {
                        if (!useExpiredData || !file.exists()) {
                            return Observable.error(error);
                        }
                        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                        return Observable.just(speaker.fromJson(json, valueType));
                    });
        });
    }

    public static class Builder {
        private boolean useExpiredData;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredData) {
            this.useExpiredData = useExpiredData;
            return this;
        }

        public RxCache persistence(File cacheDirectory, GsonSpeaker speaker) {
            return new RxCache(useExpiredData, cacheDirectory, speaker);
        }
    }
}
