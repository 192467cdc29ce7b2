/*
 * Drives the Colocación list and the Avance form of service 103 against the local server that
 * PruebaApp starts. The list screen takes its service from the static
 * PasoDeParametros.ID_SERVICIO_EN_TURNO and its title from the servicio extra, so abrir sets both
 * before building the activity. Avance gets idColocacion and servicio as extras and, after a saved
 * range, hands the title back when it returns to the list. Server writes are checked through
 * servidor.invitado, which reads the live record.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.activities.AvanceActivity;
import com.renrarel.sellopostal.activities.ColocacionActivity;
import com.renrarel.sellopostal.utils.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trabajos 11 y 12: la lista de colocacion y el avance. */
public class ColocacionTest extends PruebaApp {

    private ColocacionActivity abrir(int idServicio) throws Exception {
        // Set before buildActivity because the list request already starts during setup(); the id
        // reaches the server, as the 999 case shows by the message that names it.
        PasoDeParametros.ID_SERVICIO_EN_TURNO = idServicio;
        Intent intent = new Intent(app, ColocacionActivity.class).putExtra("servicio", "Colocación de sobres");
        ColocacionActivity colocacion = Robolectric.buildActivity(ColocacionActivity.class, intent).setup().get();
        // Waits for the list request to finish before any row is read.
        esperar();
        return colocacion;
    }

    @Test
    public void listaConPestanasYAvanzar() throws Exception {
        ColocacionActivity colocacion = abrir(103);
        RecyclerView rv = colocacion.findViewById(R.id.rv_servicio_unico);
        assertEquals("1,2,3,4", filas(rv, R.id.servicio_nro_orden));
        // EstadoEntrega 0 shows as Completo here, as the rows after a saved range confirm.
        assertEquals("Completo,Incompleto,Incompleto,Incompleto", filas(rv, R.id.btn_servicio_estado));

        colocacion.findViewById(R.id.btn_pendientes).performClick();
        esperar();
        // The Pendientes tab keeps only the three Incompleto rows.
        assertEquals("Mario Apaza,Raúl Mendoza,Teresa Poma", filas(rv, R.id.servicio_cliente));
        ((EditText) colocacion.findViewById(R.id.et_servicio_search)).setText("3004");
        esperar();
        assertEquals("Teresa Poma", filas(rv, R.id.servicio_cliente));
        colocacion.findViewById(R.id.btn_entregados).performClick();
        esperar();
        assertEquals("Julia Huanca", filas(rv, R.id.servicio_cliente));

        colocacion.findViewById(R.id.btn_avanzar).performClick();
        Intent avance = siguiente();
        assertEquals(AvanceActivity.class.getName(), avance.getComponent().getClassName());
        // Avance receives the service id as idColocacion and the title unchanged.
        assertEquals(103, avance.getIntExtra("idColocacion", 0));
        assertEquals("Colocación de sobres", avance.getStringExtra("servicio"));
    }

    @Test
    public void sinListaBuscarYAvanzarNoFallan() throws Exception {
        ColocacionActivity colocacion = abrir(999);
        // Service 999 is not in the data, so the server answers Codigo 1 with its lookup message,
        // and the screen shows that message as a toast; the search and advance that follow must
        // then run on an empty list without throwing.
        assertEquals("Servicio no encontrado: 999", ShadowToast.getTextOfLatestToast());
        ((EditText) colocacion.findViewById(R.id.et_servicio_search)).setText("Poma");
        colocacion.findViewById(R.id.btn_avanzar).performClick();
        // With no list loaded, advancing starts no screen.
        assertNull(siguiente());
    }

    /**
     * Fills the three fields and presses save without waiting, so callers call esperar only when a
     * request is expected; empty fields stop at local validation.
     */
    private AvanceActivity avance(String cantidad, String desde, String hasta) {
        Intent intent = new Intent(app, AvanceActivity.class).putExtra("idColocacion", 103)
                .putExtra("servicio", "Colocación de sobres");
        AvanceActivity avance = Robolectric.buildActivity(AvanceActivity.class, intent).setup().get();
        ((EditText) avance.findViewById(R.id.et_avance_cantidad)).setText(cantidad);
        ((EditText) avance.findViewById(R.id.et_avance_desde)).setText(desde);
        ((EditText) avance.findViewById(R.id.et_avance_hasta)).setText(hasta);
        avance.findViewById(R.id.btn_avance_guardar).performClick();
        return avance;
    }

    @Test
    public void avanceMarcaElRango() throws Exception {
        // Range 3 to 4: the server sets EstadoEntrega 0 on each invitado of service 103 whose
        // Orden lies in [3, 4] and checks Cant only as a number, so 3003 and 3004 change while
        // 3002 keeps 1.
        avance("2", "3", "4");
        esperar();
        assertEquals(1, servidor.invitado(3002).get("EstadoEntrega").getAsInt());
        assertEquals(0, servidor.invitado(3003).get("EstadoEntrega").getAsInt());
        assertEquals(0, servidor.invitado(3004).get("EstadoEntrega").getAsInt());
        dialogo().findViewById(R.id.btn_alert_aceptar).performClick();
        Intent vuelta = siguiente();
        assertEquals(ColocacionActivity.class.getName(), vuelta.getComponent().getClassName());
        // avance() never sets the static, so it is set here for the reopened list to load service
        // 103.
        PasoDeParametros.ID_SERVICIO_EN_TURNO = 103;
        ColocacionActivity colocacion = Robolectric.buildActivity(ColocacionActivity.class, vuelta).setup().get();
        esperar();
        assertEquals("Colocación de sobres", texto(colocacion.getWindow().getDecorView(), R.id.toolbar_title_right));
        RecyclerView rv = colocacion.findViewById(R.id.rv_servicio_unico);
        // Rows 3 and 4 now show Completo, matching the range just saved.
        assertEquals("Completo,Incompleto,Completo,Completo", filas(rv, R.id.btn_servicio_estado));
    }

    @Test
    public void avanceRechazadoSeQuedaEnElFormulario() throws Exception {
        // Start 4 is above end 3, so the server refuses before changing anything and its message
        // appears in the alert.
        avance("2", "4", "3");
        esperar();
        Dialog dialog = dialogo();
        assertEquals("El orden inicial es mayor que el final", texto(dialog.getWindow().getDecorView(), R.id.tv_mensaje_alerta));
        dialog.findViewById(R.id.btn_alert_aceptar).performClick();
        // Accepting the error alert leaves the form open.
        assertNull(siguiente());
        assertEquals(1, servidor.invitado(3003).get("EstadoEntrega").getAsInt());
    }

    @Test
    public void avanceMarcaSoloElPrimerCampoVacio() {
        // With every field empty, only the first one, cantidad, gets the error and the focus;
        // validation stops there, as the second press shows by moving the error to desde alone.
        AvanceActivity avance = avance("", "", "");
        EditText cantidad = avance.findViewById(R.id.et_avance_cantidad);
        assertEquals("Dato requerido", cantidad.getError().toString());
        assertTrue(cantidad.hasFocus());
        assertNull(((EditText) avance.findViewById(R.id.et_avance_desde)).getError());

        ((EditText) avance.findViewById(R.id.et_avance_cantidad)).setText("2");
        avance.findViewById(R.id.btn_avance_guardar).performClick();
        assertEquals("Dato requerido", ((EditText) avance.findViewById(R.id.et_avance_desde)).getError().toString());
        assertNull(((EditText) avance.findViewById(R.id.et_avance_hasta)).getError());
    }
}
