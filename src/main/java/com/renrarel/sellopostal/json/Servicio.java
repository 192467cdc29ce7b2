/*
 * Gson model of one entry in the services list loaded by ServiciosActivity. Each field is filled
 * from the JSON key named in its SerializedName, and the class only has getters, so its values
 * come only from deserialization.
 */
package com.renrarel.sellopostal.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Servicio {

    @SerializedName("Cliente")
    @Expose
    private String cliente;
    @SerializedName("Estado")
    @Expose
    private String estado;
    @SerializedName("IdVentaServicio")
    @Expose
    private Integer idVentaServicio;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    @SerializedName("NombreServicio")
    @Expose
    private String nombreServicio;
    /**
     * Integer wrappers such as this one stay null when the key is missing from the JSON, so
     * unboxing them without a check can fail.
     */
    @SerializedName("TipoServicio")
    @Expose
    private Integer tipoServicio;

    public String getCliente() {
        return cliente;
    }

    public String getEstado() {
        return estado;
    }

    public Integer getIdVentaServicio() {
        return idVentaServicio;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombreServicio() {
        return nombreServicio;
    }

    public Integer getTipoServicio() {
        return tipoServicio;
    }
}
