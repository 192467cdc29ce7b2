/*
 * Turns a slash-separated day/month/year string into a Spanish long-form date: formatearFecha
 * splits the text and asks getMonth for the month name, so a month part of "03" yields "day de
 * Marzo de year".
 */
package com.renrarel.sellopostal.utils;

public class Fecha {

    String fecha;

    public String formatearFecha(String fecha){
        // Only the first three parts are used, and input with fewer than two slashes throws
        // ArrayIndexOutOfBoundsException.
        String[] partefecha = fecha.split("/");
        return partefecha[0]+" de "+getMonth(partefecha[1])+" de "+partefecha[2];
    }

    public String getMonth(String mes){
        // Stays empty for any month text other than "01" to "12", so "3" gives an empty name and a
        // result like "day de  de year".
        String month="";
        switch (mes){
            case "01":
                month= "Enero";
                break;
            case "02":
                month = "Febrero";
                break;
            case "03":
                month = "Marzo";
                break;
            case "04":
                month="Abril";
                break;
            case "05":
                month="Mayo";
                break;
            case "06":
                month="Junio";
                break;
            case "07":
                month="Julio";
                break;
            case "08":
                month="Agosto";
                break;
            case "09":
                month="Septiembre";
                break;
            case "10":
                month="Octubre";
                break;
            case "11":
                month = "Noviembre";
                break;
            case "12":
                month = "Diciembre";
                break;
        }
        return month;
    }
}
