package com.renrarel.sellopostal.utils;

/**
 * Clase que almacena los parametros que seran usados entra activities.
 * *
 */
public class PasoDeParametros {
    // id del servicio en turno
    public  static Integer ID_SERVICIO_EN_TURNO = -1;

}
