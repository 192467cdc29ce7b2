/*
 * Plain JUnit checks that run without Robolectric or the server: date formatting, Invitado
 * comparison and the success rule of Respuesta.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrarel.sellopostal.json.Invitado;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Fecha;

import org.junit.Test;

/** Trabajo 13 y las reglas sin pantalla. */
public class ReglasTest {

    @Test
    public void formatearFecha() {
        // 05/03/2021 becomes day, Spanish month name and year; a month written without its leading
        // zero gives an empty string.
        assertEquals("05 de Marzo de 2021", new Fecha().formatearFecha("05/03/2021"));
        assertEquals("", new Fecha().getMonth("3"));
    }

    @Test
    public void invitadosDistintosSeOrdenanEnSentidosOpuestos() {
        Invitado a = new Invitado();
        a.setIdListaInivitados(1001);
        Invitado b = new Invitado();
        b.setIdListaInivitados(1002);
        // Only the signs are compared, so any magnitude that compareTo returns passes.
        assertEquals(-Integer.signum(a.compareTo(b)), Integer.signum(b.compareTo(a)));
        assertEquals(0, a.compareTo(a));
    }

    @Test
    public void respuestaExitosaSoloConCodigoCero() {
        Respuesta<String> respuesta = new Respuesta<>();
        respuesta.setCodigo("0");
        assertTrue(respuesta.respuestaExitosa());
        respuesta.setCodigo("1");
        assertFalse(respuesta.respuestaExitosa());
    }
}
