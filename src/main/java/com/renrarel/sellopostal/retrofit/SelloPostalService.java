/*
 * Declares the Retrofit endpoints of the remote service, each path relative to the base URL the
 * Retrofit instance is built with. Each method returns a Call that sends nothing until it is
 * executed or enqueued, and every reply comes wrapped in Respuesta, whose Data type varies by
 * endpoint.
 */
package com.renrarel.sellopostal.retrofit;

import com.renrarel.sellopostal.json.DetalleServicio;
import com.renrarel.sellopostal.json.Invitado;
import com.renrarel.sellopostal.json.Servicio;
import com.renrarel.sellopostal.json.Usuario;
import com.renrarel.sellopostal.pojo.DatosLogin;
import com.renrarel.sellopostal.pojo.Parametros;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SelloPostalService {

    @GET("servicio/VentasApp")
    Call<Respuesta<List<Servicio>>> listaServicios();

    @POST("usuario/LoginApp")
    Call<Respuesta<Usuario>> login(@Body DatosLogin datosLogin);

    @POST("servicio/InvitadosApp")
    Call<Respuesta<DetalleServicio>> detalleServicio(@Body Parametros parametros);

    @POST("servicio/Invitado")
    Call<Respuesta<Invitado>> invitado(@Body Parametros parametros);

    /**
     * The finalizar calls return only a String payload inside Respuesta; read their success from
     * Codigo through respuestaExitosa.
     */
    @POST("servicio/InvitacionFinalizarEntrega")
    Call<Respuesta<String>> finalizarEntrega(@Body Parametros parametros);

    @POST("servicio/InvitacionOtroServicio")
    Call<Respuesta<String>> finalizarColocacion(@Body Parametros parametros);

    @POST("servicio/InvitacionNuevaDireccion")
    Call<Respuesta<String>> finalizarNuevaDireccion(@Body Parametros parametros);

    @POST("servicio/InvitacionObservaciones")
    Call<Respuesta<String>> finalizarObservaciones(@Body Parametros parametros);

    @POST("servicio/InvitacionTelemarketing")
    Call<Respuesta<String>> finalizarTelemarketing(@Body Parametros parametros);

    /**
     * Returns Invitado records, which implement Comparable by list id, so the list can be sorted
     * after it arrives.
     */
    @POST("servicio/InvitadosEstadoApp")
    Call<Respuesta<List<Invitado>>> detalleServicioEstado(@Body Parametros parametros);

}
