/*
 * Covers the telemarketing list of service 102 and the call result form against the local server.
 * The list opens DatosTelemarketingActivity with the idInvitado extra. The form loads that
 * invitado and asks for a positive count of people only for the Sí answer. On saving, the server
 * sets EstadoEntrega to 0, and the alert returns to the list.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.sellopostal.activities.DatosTelemarketingActivity;
import com.renrarel.sellopostal.activities.TelemarketingActivity;
import com.renrarel.sellopostal.utils.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajos 9 y 10: la lista de telemarketing y el resultado de una llamada. */
public class TelemarketingTest extends PruebaApp {

    @Test
    public void listaConPestanasAbreLaLlamada() throws Exception {
        // The list reads its service from this static.
        PasoDeParametros.ID_SERVICIO_EN_TURNO = 102;
        TelemarketingActivity tele = Robolectric.buildActivity(TelemarketingActivity.class).setup().get();
        esperar();
        assertEquals("Telemarketing", texto(tele.getWindow().getDecorView(), R.id.toolbar_title_right));
        RecyclerView rv = tele.findViewById(R.id.rv_servicio_unico);
        assertEquals("1,2,3", filas(rv, R.id.servicio_nro_orden));
        assertEquals("Completo,Incompleto,Incompleto", filas(rv, R.id.btn_servicio_estado));
        // Each row shows a contact line; the first row's reads Contacto: 76789012.
        assertEquals("Contacto: 76789012", texto(rv.getChildAt(0), R.id.servicio_dato_adicional));

        tele.findViewById(R.id.btn_entregados).performClick();
        esperar();
        // Entregados keeps the one Completo row, and Pendientes keeps the two Incompleto ones.
        assertEquals("Pedro Limachi", filas(rv, R.id.servicio_cliente));
        tele.findViewById(R.id.btn_pendientes).performClick();
        esperar();
        assertEquals("Rosa Condori,Lucía Ticona", filas(rv, R.id.servicio_cliente));
        ((EditText) tele.findViewById(R.id.et_servicio_search)).setText("lucía");
        esperar();
        // The search ignores case: lucía finds Lucía Ticona.
        assertEquals("Lucía Ticona", filas(rv, R.id.servicio_cliente));

        rv.getChildAt(0).performClick();
        Intent datos = siguiente();
        assertEquals(DatosTelemarketingActivity.class.getName(), datos.getComponent().getClassName());
        // The first filtered row opens the form for invitado 2003.
        assertEquals(2003, datos.getIntExtra("idInvitado", 0));
    }

    @Test
    public void resultadoDeLaLlamada() throws Exception {
        Intent intent = new Intent(app, DatosTelemarketingActivity.class).putExtra("idInvitado", 2002);
        DatosTelemarketingActivity datos = Robolectric.buildActivity(DatosTelemarketingActivity.class, intent).setup().get();
        esperar();
        // Name and company come from the invitado loaded for 2002.
        assertEquals("Lic. Rosa Condori", texto(datos.getWindow().getDecorView(), R.id.tv_datos_nombre));
        assertEquals("Seguros Altiplano", texto(datos.getWindow().getDecorView(), R.id.tv_datos_empresa));

        // "Sí" exige una cantidad mayor a 0
        ((Spinner) datos.findViewById(R.id.spin_respuesta)).setSelection(2);
        // esperar also runs the main looper, so the spinner's selection callback takes effect
        // before the button is pressed.
        esperar();
        EditText personas = datos.findViewById(R.id.et_datos_personas);
        datos.findViewById(R.id.btn_guardar_datos).performClick();
        assertEquals("Dato requerido", personas.getError().toString());
        personas.setText("0");
        datos.findViewById(R.id.btn_guardar_datos).performClick();
        // 0 fails a second local check; neither press sends a request, so 2002 keeps EstadoEntrega
        // 1.
        assertEquals("La cantidad debe ser mayor a 0", personas.getError().toString());
        assertEquals(1, servidor.invitado(2002).get("EstadoEntrega").getAsInt());

        personas.setText("3");
        ((EditText) datos.findViewById(R.id.et_datos_observacion)).setText("Con su esposa");
        datos.findViewById(R.id.btn_guardar_datos).performClick();
        esperar();
        JsonObject guardado = servidor.invitado(2002);
        // The server stores the answer text, the count as the string 3 and Observaciones as
        // Observacion.
        assertEquals("Sí", guardado.get("Respuesta").getAsString());
        assertEquals("3", guardado.get("PersonasConfirmadas").getAsString());
        assertEquals("Con su esposa", guardado.get("Observacion").getAsString());
        assertEquals(0, guardado.get("EstadoEntrega").getAsInt());
        dialogo().findViewById(R.id.btn_alert_aceptar).performClick();
        assertEquals(TelemarketingActivity.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void otraRespuestaNoPideCantidad() throws Exception {
        Intent intent = new Intent(app, DatosTelemarketingActivity.class).putExtra("idInvitado", 2003);
        DatosTelemarketingActivity datos = Robolectric.buildActivity(DatosTelemarketingActivity.class, intent).setup().get();
        esperar();
        ((Spinner) datos.findViewById(R.id.spin_respuesta)).setSelection(1);
        esperar();
        datos.findViewById(R.id.btn_guardar_datos).performClick();
        esperar();
        assertEquals("No", servidor.invitado(2003).get("Respuesta").getAsString());
    }
}
