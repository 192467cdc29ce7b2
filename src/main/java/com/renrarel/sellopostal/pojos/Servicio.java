/*
 * Holds a campaign, a client and a numeric service type, and turns that type into a display label.
 */
package com.renrarel.sellopostal.pojos;

public class Servicio {
    private String campanha;
    private String cliente;
    private int tipo;

    public Servicio(String campanha, String cliente, int tipo) {
        this.campanha = campanha;
        this.cliente = cliente;
        this.tipo = tipo;
    }

    public String getCampanha() {
        return campanha;
    }

    public void setCampanha(String campanha) {
        this.campanha = campanha;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    /**
     * Maps tipo 0, 1 and 2 to fixed labels; any other value, such as 3 or -1, yields an empty
     * string rather than an error.
     */
    public String getTipoTexto(){
        switch (tipo) {
            case 0:
                return "Correo Local";
            case 1:
                return "Telemarketing";
            case 2:
                return "Colocaci\u00f3n de sobres";
            default:
                return "";
        }
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
