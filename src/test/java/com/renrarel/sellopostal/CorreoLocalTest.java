/*
 * Covers the correo local flow of service 101 against the local server: the sorted list with tabs
 * and search, delivery of invitado 1003 through a location and a gallery image, a new address for
 * 1001 and observations for 1004. Screens after the list get the invitado from the idInvitado
 * extra and the order from Orden, while the receipt screen takes nroOrden and the location as a
 * LatLng extra. Saved values are read back with servidor.invitado, and the receipt and observation
 * alerts return to CorreoLocalActivity when accepted.
 */
package com.renrarel.sellopostal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.renrarel.sellopostal.activities.CambiarDireccionActivity;
import com.renrarel.sellopostal.activities.ComprobanteActivity;
import com.renrarel.sellopostal.activities.CorreoLocalActivity;
import com.renrarel.sellopostal.activities.EntregarCorreoActivity;
import com.renrarel.sellopostal.utils.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Trabajos 4 a 8: la lista de correo local, la entrega, el comprobante, la nueva direccion y las observaciones. */
public class CorreoLocalTest extends PruebaApp {

    /**
     * Opens a screen with the idInvitado and Orden extras and waits for its load request; the type
     * parameter returns the concrete activity.
     */
    private <T extends Activity> T abrir(Class<T> pantalla, int idInvitado, int orden) throws Exception {
        Intent intent = new Intent(app, pantalla).putExtra("idInvitado", idInvitado).putExtra("Orden", orden);
        T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        esperar();
        return activity;
    }

    @Test
    public void listaOrdenadaConPestanasYBusqueda() throws Exception {
        // The list reads its service from this static, so it is set before the activity is built.
        PasoDeParametros.ID_SERVICIO_EN_TURNO = 101;
        CorreoLocalActivity correo = Robolectric.buildActivity(CorreoLocalActivity.class).setup().get();
        esperar();
        RecyclerView rv = correo.findViewById(R.id.rv_servicio_unico);
        assertEquals("1,2,3,4", filas(rv, R.id.servicio_nro_orden));
        // This list labels states Pendiente and Entregado, where the other lists use Completo and
        // Incompleto.
        assertEquals("Pendiente,Entregado,Pendiente,Pendiente", filas(rv, R.id.btn_servicio_estado));

        ((EditText) correo.findViewById(R.id.et_servicio_search)).setText("MAMANI");
        esperar();
        // The search ignores case: MAMANI finds Ana Mamani.
        assertEquals("Ana Mamani", filas(rv, R.id.servicio_cliente));
        ((EditText) correo.findViewById(R.id.et_servicio_search)).setText("1004");
        esperar();
        // Digits work as search text too: 1004 leaves only Jorge Flores.
        assertEquals("Jorge Flores", filas(rv, R.id.servicio_cliente));

        correo.findViewById(R.id.btn_pendientes).performClick();
        esperar();
        assertEquals("Pendiente,Pendiente,Pendiente", filas(rv, R.id.btn_servicio_estado));
        correo.findViewById(R.id.btn_entregados).performClick();
        esperar();
        assertEquals("Elena Choque", filas(rv, R.id.servicio_cliente));
        // una carta entregada no abre la entrega
        rv.getChildAt(0).performClick();
        assertNull(siguiente());

        correo.findViewById(R.id.btn_todos).performClick();
        esperar();
        rv.getChildAt(0).performClick();
        Intent entrega = siguiente();
        assertEquals(EntregarCorreoActivity.class.getName(), entrega.getComponent().getClassName());
        assertEquals(1001, entrega.getIntExtra("idInvitado", 0));
        assertEquals(1, entrega.getIntExtra("Orden", 0));
    }

    @Test
    public void entregaPasaLaUbicacionAlComprobante() throws Exception {
        EntregarCorreoActivity entregar = abrir(EntregarCorreoActivity.class, 1003, 3);
        // The title is built from the Orden extra, so 3 gives Orden #3.
        assertEquals("Orden #3", texto(entregar.getWindow().getDecorView(), R.id.toolbar_title_right));
        assertEquals("Lic. Ana Mamani", texto(entregar.getWindow().getDecorView(), R.id.tv_entregar_nombre));
        assertEquals("Av. Arce 2150", texto(entregar.getWindow().getDecorView(), R.id.tv_entregar_direccion));

        // sin permiso lo pide y no abre nada
        entregar.findViewById(R.id.btn_entregar).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(entregar).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric queues the permission request as a started activity with the
        // REQUEST_PERMISSIONS action, so the first siguiente returns that intent and the second
        // null shows that no receipt screen opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", siguiente().getAction());
        assertNull(siguiente());

        // With the permission granted but no last known location, the screen shows a toast and
        // stays.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        entregar.findViewById(R.id.btn_entregar).performClick();
        assertEquals("No se pudo obtener la ubicación", ShadowToast.getTextOfLatestToast());
        assertNull(siguiente());

        // Gives the shadow LocationManager a last known GPS fix, which the next press reads.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-16.5);
        location.setLongitude(-68.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        entregar.findViewById(R.id.btn_entregar).performClick();
        // The receipt gets the order as nroOrden, not Orden, and the fix -16.5, -68.15 as a
        // LatLng.
        Intent comprobante = siguiente();
        assertEquals(ComprobanteActivity.class.getName(), comprobante.getComponent().getClassName());
        assertEquals(1003, comprobante.getIntExtra("idInvitado", 0));
        assertEquals(3, comprobante.getIntExtra("nroOrden", 0));
        assertEquals(new LatLng(-16.5, -68.15), comprobante.getParcelableExtra("ubicacion"));

        // The address screen gets only the invitado id.
        entregar.findViewById(R.id.btn_cambiar_direccion).performClick();
        Intent direccion = siguiente();
        assertEquals(CambiarDireccionActivity.class.getName(), direccion.getComponent().getClassName());
        assertEquals(1003, direccion.getIntExtra("idInvitado", 0));
    }

    /**
     * Native graphics mode makes Bitmap.compress write real PNG bytes; the server decodes Imagen
     * as Base64 and rejects an empty result, so the saved image must hold data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void comprobanteDeLaGaleriaFinalizaLaEntrega() throws Exception {
        Intent intent = new Intent(app, ComprobanteActivity.class).putExtra("idInvitado", 1003)
                .putExtra("nroOrden", 3).putExtra("ubicacion", new LatLng(-16.5, -68.15));
        ComprobanteActivity comprobante = Robolectric.buildActivity(ComprobanteActivity.class, intent).setup().get();
        comprobante.findViewById(R.id.btn_save_image).performClick();
        // Saving before any image is picked only shows a toast.
        assertEquals("Por favor, ingrese un comprobante", ShadowToast.getTextOfLatestToast());

        // negado para siempre: no lo vuelve a pedir
        comprobante.findViewById(R.id.iv_comprobante).performClick();
        dialogo().findViewById(R.id.btn_positive).performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(comprobante).getLastRequestedPermission();
        // The test answers the recorded request itself, with its code and permissions, as a
        // permanent denial.
        comprobante.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(pedido, shadowOf(comprobante).getLastRequestedPermission());

        // Writes a 4 by 4 PNG to a temp file whose file Uri is returned from the gallery below.
        File archivo = File.createTempFile("foto", ".png");
        try (FileOutputStream png = new FileOutputStream(archivo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Uri foto = Uri.fromFile(archivo);
        // With storage permission granted, the next tap and dialog confirm go straight to the
        // gallery intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        comprobante.findViewById(R.id.iv_comprobante).performClick();
        dialogo().findViewById(R.id.btn_positive).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(comprobante).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.intent.getData());
        // Delivers the gallery result with the PNG's Uri as its data.
        shadowOf(comprobante).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(foto));

        comprobante.findViewById(R.id.btn_save_image).performClick();
        esperar();
        JsonObject guardado = servidor.invitado(1003);
        // The server sets EstadoEntrega to 0, stores Lat and Lng as the strings sent, here -16.5
        // and -68.15, and keeps the Base64 text in Imagen.
        assertEquals(0, guardado.get("EstadoEntrega").getAsInt());
        assertEquals("-16.5", guardado.get("Lat").getAsString());
        assertEquals("-68.15", guardado.get("Lng").getAsString());
        assertFalse(guardado.get("Imagen").getAsString().isEmpty());
        assertEquals("Registrado Exitosamente", texto(dialogo().getWindow().getDecorView(), R.id.tv_mensaje_alerta));
        dialogo().findViewById(R.id.btn_alert_aceptar).performClick();
        assertEquals(CorreoLocalActivity.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void nuevaDireccion() throws Exception {
        CambiarDireccionActivity cambiar = abrir(CambiarDireccionActivity.class, 1001, 1);
        assertEquals("Cambiar dirección", texto(cambiar.getWindow().getDecorView(), R.id.tv_cambiar_titulo));
        EditText direccion = cambiar.findViewById(R.id.et_cambiar_direccion);
        cambiar.findViewById(R.id.btn_guardar_direccion).performClick();
        // An empty address fails locally, so no request is sent and no wait is needed.
        assertEquals("Dato requerido", direccion.getError().toString());

        direccion.setText("Calle Sagárnaga 210");
        cambiar.findViewById(R.id.btn_guardar_direccion).performClick();
        esperar();
        // The server stores the text under NuevaDireccion on invitado 1001.
        assertEquals("Calle Sagárnaga 210", servidor.invitado(1001).get("NuevaDireccion").getAsString());
        assertEquals("Registrado Exitosamente", texto(dialogo().getWindow().getDecorView(), R.id.tv_mensaje_alerta));
    }

    @Test
    public void observacionesDeLaEntrega() throws Exception {
        EntregarCorreoActivity entregar = abrir(EntregarCorreoActivity.class, 1004, 4);
        EditText motivo = entregar.findViewById(R.id.et_entregar_motivo);
        entregar.findViewById(R.id.btn_guardar_observacion).performClick();
        // Motivo is required; nothing is sent while it is empty.
        assertEquals("Dato requerido", motivo.getError().toString());

        motivo.setText("Ausente");
        ((EditText) entregar.findViewById(R.id.et_entregar_observaciones)).setText("Volver el lunes");
        entregar.findViewById(R.id.btn_guardar_observacion).performClick();
        esperar();
        JsonObject guardado = servidor.invitado(1004);
        assertEquals("Ausente", guardado.get("Motivo").getAsString());
        // The server saves the request's Observaciones field as Observacion.
        assertEquals("Volver el lunes", guardado.get("Observacion").getAsString());
        Dialog dialog = dialogo();
        dialog.findViewById(R.id.btn_alert_aceptar).performClick();
        assertEquals(CorreoLocalActivity.class.getName(), siguiente().getComponent().getClassName());
        // Accepting both closes the alert and returns to the list.
        assertTrue(!dialog.isShowing());
    }
}
