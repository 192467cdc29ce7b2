/*
 * Base for the screen tests. Before each test it starts a fresh server on a free port, loaded from
 * stubs/datos.json, and points the app at it through BaseUrl, so writes made by one test never
 * reach the next. Helpers wait for requests, pop started activities and read texts from views and
 * RecyclerView rows.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.retrofit.BaseUrl;
import com.renrarel.sellopostal.stubs.ServidorSelloPostal;
import com.renrarel.sellopostal.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Base de las pruebas: el servidor de stubs/ en un puerto libre y un usuario con sesion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class PruebaApp {
    protected ServidorSelloPostal servidor;
    protected Application app;

    @Before
    public void arrancarServidor() throws Exception {
        // Port 0 takes a free port, and the data is reloaded from the file for each test.
        servidor = new ServidorSelloPostal(0, "stubs/datos.json");
        new BaseUrl().setBaseUrl(servidor.getUrl());
        app = RuntimeEnvironment.getApplication();
        // User id 7 is stored before any screen opens; the server's write endpoints refuse a
        // UserId that is missing from its user list.
        new Preferences(app).setUsuarioId(7);
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }

    /** Espera la respuesta del servidor: hasta que se cierra el dialogo "Cargando...". */
    protected void esperar() throws InterruptedException {
        // Polls for up to 10 seconds. Each round runs the tasks posted to the main looper, where
        // Retrofit delivers responses, then returns once the latest dialog is not a showing
        // ProgressDialog; with no dialog at all it returns after one round.
        long limite = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = dialogo();
            if (!(dialog instanceof ProgressDialog && dialog.isShowing())) {
                return;
            }
            // Lets the server thread answer before the next round.
            Thread.sleep(20);
        }
        fail("el servidor no respondio");
    }

    protected Intent siguiente() {
        // Pops one started intent per call, and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String texto(View raiz, int id) {
        // Works for Buttons too, since they extend TextView.
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /** Textos de la vista id en cada fila mostrada. */
    protected static String filas(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Joins the texts with commas, so rows 1 and 2 give 1,2 and an empty list gives an
            // empty string; only laid-out rows count, which is why the screen is made h1600dp
            // tall.
            sb.append(i == 0 ? "" : ",").append(texto(rv.getChildAt(i), id));
        }
        return sb.toString();
    }

    protected static Dialog dialogo() {
        // Latest dialog shown by any activity, or null if none was shown.
        return ShadowDialog.getLatestDialog();
    }
}
