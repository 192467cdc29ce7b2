/*
 * Gson model of a service detail reply: the sale id, the service name and the guest list that
 * TelemarketingActivity uses for its "all" tab. Each field is filled from the capitalized JSON key
 * given in its SerializedName.
 */
package com.renrarel.sellopostal.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetalleServicio {

    @SerializedName("IdVentaServicio")
    @Expose
    private Integer idVentaServicio;
    @SerializedName("NombreServicio")
    @Expose
    private String nombreServicio;
    @SerializedName("Invitados")
    @Expose
    private List<Invitado> invitados;

    public Integer getIdVentaServicio() {
        return idVentaServicio;
    }

    public String getNombreServicio() {
        return nombreServicio;
    }

    /**
     * Null when the reply has no "Invitados" key.
     */
    public List<Invitado> getInvitados() {
        return invitados;
    }
}
