package com.renrarel.sellopostal.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Crea el cliente del servidor en BaseUrl.baseUrl; se lee en cada llamada, asi un cambio con
 * setBaseUrl vale desde la siguiente peticion.
 */
public class Cliente {

    public static SelloPostalService getClient() {
        // las respuestas se entregan en el hilo principal, donde se tocan las vistas
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
        return retrofit.create(SelloPostalService.class);
    }
}
