/*
 * Carries the request body for every POST endpoint of SelloPostalService except login, with Gson
 * writing it under the capitalized keys given in @SerializedName. One class serves all those
 * calls, so each caller fills only the fields its endpoint reads and leaves the rest null. Every
 * field is a String, so numbers and coordinates travel as JSON strings rather than JSON numbers.
 */
package com.renrarel.sellopostal.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parametros {

    /**
     * Gson leaves out null fields by default, so an unset field sends no key at all rather than a
     * null value; a Gson built with serializeNulls would send them as null instead.
     */
    @SerializedName("DatoG")
    @Expose
    private String datoG;
    @SerializedName("DatoStr")
    @Expose
    private String datoStr;
    /**
     * Cant, OrdenInicio and OrdenFin hold numeric values as text, so a count of 10 is sent as
     * "10"; convert with String.valueOf when setting them.
     */
    @SerializedName("Cant")
    @Expose
    private String cant;
    @SerializedName("OrdenInicio")
    @Expose
    private String ordenInicio;
    @SerializedName("OrdenFin")
    @Expose
    private String ordenFin;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("Respuesta")
    @Expose
    private String respuesta;
    @SerializedName("PersonasConfirmadas")
    @Expose
    private String personasConfirmadas;
    @SerializedName("Observaciones")
    @Expose
    private String observaciones;
    @SerializedName("Motivo")
    @Expose
    private String motivo;
    @SerializedName("NuevaDireccion")
    @Expose
    private String nuevaDireccion;
    /**
     * Lat and Lng are text as well; String.valueOf on a double always writes a dot decimal, while
     * a locale-aware formatter could write a comma.
     */
    @SerializedName("Lat")
    @Expose
    private String lat;
    @SerializedName("Lng")
    @Expose
    private String lng;
    /**
     * Imagen is also a String, so any image must already be encoded as text before it is set here.
     */
    @SerializedName("Imagen")
    @Expose
    private String imagen;

    public String getDatoG() {
        return datoG;
    }

    public void setDatoG(String datoG) {
        this.datoG = datoG;
    }

    public String getDatoStr() {
        return datoStr;
    }

    public void setDatoStr(String datoStr) {
        this.datoStr = datoStr;
    }

    public String getCant() {
        return cant;
    }

    public void setCant(String cant) {
        this.cant = cant;
    }

    public String getOrdenInicio() {
        return ordenInicio;
    }

    public void setOrdenInicio(String ordenInicio) {
        this.ordenInicio = ordenInicio;
    }

    public String getOrdenFin() {
        return ordenFin;
    }

    public void setOrdenFin(String ordenFin) {
        this.ordenFin = ordenFin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public String getPersonasConfirmadas() {
        return personasConfirmadas;
    }

    public void setPersonasConfirmadas(String personasConfirmadas) {
        this.personasConfirmadas = personasConfirmadas;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getNuevaDireccion() {
        return nuevaDireccion;
    }

    public void setNuevaDireccion(String nuevaDireccion) {
        this.nuevaDireccion = nuevaDireccion;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
