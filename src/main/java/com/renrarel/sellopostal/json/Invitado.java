/*
 * Holds one guest record that the invitado and detalleServicioEstado calls return, with Gson
 * reading and writing each field under the fixed capitalized key given in its @SerializedName.
 * Typed fields receive converted numbers and text, while the Object fields keep whatever shape the
 * JSON value had. Records order themselves by list id through compareTo, so a list of them can be
 * sorted with Collections.sort or kept in a sorted collection.
 */
package com.renrarel.sellopostal.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invitado implements Comparable<Invitado> {

    /**
     * Key strings must match the server's JSON spelling exactly, letter case included; with a
     * mismatched key Gson raises no error and leaves the field null.
     */
    @SerializedName("Direccion")
    @Expose
    private String direccion;
    @SerializedName("Empresa")
    @Expose
    private String empresa;
    @SerializedName("EstadoEntrega")
    @Expose
    private Integer estadoEntrega;
    /**
     * Key read by compareTo, so it must be present in the JSON of every record that gets sorted.
     */
    @SerializedName("IdListaInivitados")
    @Expose
    private Integer idListaInivitados;
    /**
     * Declared as Object, so Gson fills it with a String, Double, list, map or null depending on
     * the JSON value; a JSON number such as 2 arrives as the Double 2.0, so callers must check the
     * type before casting.
     */
    @SerializedName("Motivo")
    @Expose
    private Object motivo;
    @SerializedName("NombreCompleto")
    @Expose
    private String nombreCompleto;
    @SerializedName("NuevaDireccion")
    @Expose
    private String nuevaDireccion;
    @SerializedName("Observacion")
    @Expose
    private Object observacion;
    @SerializedName("Orden")
    @Expose
    private Integer orden;
    @SerializedName("PersonasConfirmadas")
    @Expose
    private Object personasConfirmadas;
    @SerializedName("Respuesta")
    @Expose
    private Object respuesta;
    @SerializedName("Telefono")
    @Expose
    private String telefono;
    @SerializedName("TipoServicio")
    @Expose
    private Integer tipoServicio;
    @SerializedName("Titulo")
    @Expose
    private String titulo;
    @SerializedName("Url")
    @Expose
    private String url;
    @SerializedName("VentaServicioId")
    @Expose
    private Integer ventaServicioId;

    /**
     * Integer rather than int, so an absent or null JSON value stays null instead of becoming 0,
     * and unboxing it into an int would throw.
     */
    public Integer getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(Integer tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public Integer getIdListaInivitados() {
        return idListaInivitados;
    }

    public void setIdListaInivitados(Integer idListaInivitados) {
        this.idListaInivitados = idListaInivitados;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    public Integer getVentaServicioId() {
        return ventaServicioId;
    }

    public void setVentaServicioId(Integer ventaServicioId) {
        this.ventaServicioId = ventaServicioId;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Integer getEstadoEntrega() {
        return estadoEntrega;
    }

    public void setEstadoEntrega(Integer estadoEntrega) {
        this.estadoEntrega = estadoEntrega;
    }

    public Object getMotivo() {
        return motivo;
    }

    public void setMotivo(Object motivo) {
        this.motivo = motivo;
    }

    public String getNuevaDireccion() {
        return nuevaDireccion;
    }

    public void setNuevaDireccion(String nuevaDireccion) {
        this.nuevaDireccion = nuevaDireccion;
    }

    public Object getObservacion() {
        return observacion;
    }

    public void setObservacion(Object observacion) {
        this.observacion = observacion;
    }

    public Object getPersonasConfirmadas() {
        return personasConfirmadas;
    }

    public void setPersonasConfirmadas(Object personasConfirmadas) {
        this.personasConfirmadas = personasConfirmadas;
    }

    public Object getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Object respuesta) {
        this.respuesta = respuesta;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Orders ascending by idListaInivitados: ids 3 and 7 give a negative result, so 3 sorts first,
     * and equal ids give 0. Both records need a non-null id, because calling equals or compareTo
     * on a null Integer throws NullPointerException. Orden plays no part in this ordering.
     */
    @Override
    public int compareTo(Invitado invitado) {
        if (this.getIdListaInivitados().equals(invitado.getIdListaInivitados())) {
            return 0;
        }
        return this.getIdListaInivitados().compareTo(invitado.getIdListaInivitados());
    }
}
