/*
 * Covers login, the service list and logout against the local server. Login checks user name and
 * password on the server, stores the returned user in Preferences and moves to ServiciosActivity;
 * a stored session skips the form. The service list opens a screen that depends on each service's
 * type and records the chosen id in PasoDeParametros.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.activities.ColocacionActivity;
import com.renrarel.sellopostal.activities.CorreoLocalActivity;
import com.renrarel.sellopostal.activities.LoginActivity;
import com.renrarel.sellopostal.activities.ServiciosActivity;
import com.renrarel.sellopostal.activities.TelemarketingActivity;
import com.renrarel.sellopostal.utils.PasoDeParametros;
import com.renrarel.sellopostal.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trabajos 1 a 3: ingresar, ver los servicios y cerrar la sesion. */
public class InicioTest extends PruebaApp {

    /**
     * Builds a fresh login screen, fills both fields, presses the button and waits for the server.
     */
    private LoginActivity ingresar(String usuario, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_ingresar).performClick();
        esperar();
        return login;
    }

    @Test
    public void ingresaYGuardaAlUsuario() throws Exception {
        LoginActivity login = ingresar("mrojas", "sello456");
        assertEquals(ServiciosActivity.class.getName(), siguiente().getComponent().getClassName());
        assertTrue(login.isFinishing());
        Preferences preferences = new Preferences(app);
        // 8 replaces the id 7 that PruebaApp stores before each test, so this id comes from the
        // login answer.
        assertEquals(8, preferences.getUsuarioId());
        assertEquals("María", preferences.getNombre());
        assertEquals("Rojas", preferences.getApellido());
        assertEquals("mrojas", preferences.getNombreUsuario());
        assertTrue(preferences.getSesion());
    }

    @Test
    public void ingresoRechazadoOIncompleto() throws Exception {
        LoginActivity login = ingresar("mrojas", "otra");
        // A wrong password makes the server answer Codigo 1 with its message, which is shown as a
        // toast; no session is saved.
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(new Preferences(app).getSesion());

        EditText password = login.findViewById(R.id.et_login_password);
        password.setText("");
        login.findViewById(R.id.btn_ingresar).performClick();
        assertEquals("Dato requerido", password.getError().toString());
        assertTrue(password.hasFocus());
        // An empty field is caught locally: the error shows, the field takes focus and no screen
        // starts.
        assertEquals(null, siguiente());
    }

    @Test
    public void conSesionGuardadaPasaDirecto() {
        new Preferences(app).setSesion(true);
        // With a saved session, the login screen finishes during setup and opens the services at
        // once.
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertEquals(ServiciosActivity.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void serviciosAbrenLaPantallaDeSuTipo() throws Exception {
        ServiciosActivity servicios = Robolectric.buildActivity(ServiciosActivity.class).setup().get();
        esperar();
        RecyclerView rv = servicios.findViewById(R.id.rv_servicios);
        // Rows keep the order in which the server lists the services.
        assertEquals("Aniversario 2021,Gala Empresarial,Catálogo Verano", filas(rv, R.id.servicio_nombre_campanha));
        assertEquals("Banco Andino", texto(rv.getChildAt(0), R.id.servicio_nombre_cliente));
        Class<?>[] pantallas = {CorreoLocalActivity.class, TelemarketingActivity.class, ColocacionActivity.class};
        for (int i = 0; i < 3; i++) {
            rv.getChildAt(i).performClick();
            assertEquals(pantallas[i].getName(), siguiente().getComponent().getClassName());
            // Row i opens the screen of its service's type and stores id 101 + i; for example, the
            // third row stores 103 and opens ColocacionActivity.
            assertEquals(101 + i, PasoDeParametros.ID_SERVICIO_EN_TURNO.intValue());
        }
    }

    @Test
    public void cerrarSesionConservaSoloElPermiso() {
        Preferences preferences = new Preferences(app);
        // Sets the session, a name and the permission flag, so the test can see which values
        // logout clears.
        preferences.setSesion(true);
        preferences.setNombre("Juan");
        preferences.setPemiso(true);
        ServiciosActivity servicios = Robolectric.buildActivity(ServiciosActivity.class).setup().get();
        servicios.findViewById(R.id.btn_cerrar_sesion).performClick();
        assertEquals(LoginActivity.class.getName(), siguiente().getComponent().getClassName());
        assertFalse(preferences.getSesion());
        assertEquals(0, preferences.getUsuarioId());
        assertEquals("", preferences.getNombre());
        // Logout resets the session, user id and name to false, 0 and the empty string, but keeps
        // the setPemiso flag.
        assertTrue(preferences.getPemiso());
    }
}
