/*
 * Holds the user record that the login call returns inside Respuesta, with Gson mapping it to and
 * from JSON through each field's @SerializedName key. It has accessors only: no field is checked
 * or derived, and any field left out of the JSON stays null.
 */
package com.renrarel.sellopostal.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Usuario {

    @SerializedName("Apellidos")
    @Expose
    private String apellidos;
    /**
     * Object-typed fields take whatever Gson builds from the JSON value: a String for text, a
     * Double for any number, a map or list for nested values, or null; cast only after checking
     * the runtime type.
     */
    @SerializedName("Correo")
    @Expose
    private Object correo;
    /**
     * Integer fields stay null when the key is missing, so unboxing genero, idAdministrador or
     * usuarioId into an int throws NullPointerException.
     */
    @SerializedName("Genero")
    @Expose
    private Integer genero;
    @SerializedName("IdAdministrador")
    @Expose
    private Integer idAdministrador;
    @SerializedName("Nit")
    @Expose
    private Object nit;
    @SerializedName("Nombres")
    @Expose
    private String nombres;
    @SerializedName("Puntos")
    @Expose
    private Object puntos;
    @SerializedName("RazonSocial")
    @Expose
    private Object razonSocial;
    @SerializedName("Rol")
    @Expose
    private Object rol;
    @SerializedName("Telefono")
    @Expose
    private Object telefono;
    @SerializedName("Token")
    @Expose
    private Object token;
    /**
     * The field name uRL keeps Gson bound to the uppercase key URL, while the accessors are named
     * getURL and setURL.
     */
    @SerializedName("URL")
    @Expose
    private String uRL;
    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * Stored as an Integer, while Parametros carries UserId as a String, so this value must be
     * turned into text before it is placed there.
     */
    @SerializedName("UsuarioId")
    @Expose
    private Integer usuarioId;

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public Object getCorreo() {
        return correo;
    }

    public void setCorreo(Object correo) {
        this.correo = correo;
    }

    public Object getTelefono() {
        return telefono;
    }

    public void setTelefono(Object telefono) {
        this.telefono = telefono;
    }

    public Object getNit() {
        return nit;
    }

    public void setNit(Object nit) {
        this.nit = nit;
    }

    public Object getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(Object razonSocial) {
        this.razonSocial = razonSocial;
    }

    public Object getPuntos() {
        return puntos;
    }

    public void setPuntos(Object puntos) {
        this.puntos = puntos;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public Integer getGenero() {
        return genero;
    }

    public void setGenero(Integer genero) {
        this.genero = genero;
    }

    public Object getRol() {
        return rol;
    }

    public void setRol(Object rol) {
        this.rol = rol;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public Integer getIdAdministrador() {
        return idAdministrador;
    }

    public void setIdAdministrador(Integer idAdministrador) {
        this.idAdministrador = idAdministrador;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
