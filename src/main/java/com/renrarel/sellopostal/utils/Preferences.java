/*
 * Wraps the private SharedPreferences file "DatosUsuario", which holds the logged-in user's
 * session data: type code and text, phone, session flag, username, first and last name, a
 * permission flag and user id. Each getter returns a fixed default when its key is absent, and
 * each setter writes one key with apply, which saves asynchronously. borrarPrefrencias wipes the
 * whole file but keeps the permission flag.
 */
package com.renrarel.sellopostal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Clase que maneja las preferencias del usuario loguinado.
 *
 */

public class Preferences {

    SharedPreferences preferences;

    public Preferences(Context context) {
        // Every Preferences instance opens the same named file, so a value set through one
        // instance is read by another one built from any Context of the app.
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }



    public int getTipo(){
        // -1 marks that no type has been stored yet.
        return preferences.getInt("tipo",-1);
    }

    public void setTipo(int tipo) {
        preferences.edit().putInt("tipo",tipo).apply();
    }

    public String getTipoText(){
        return preferences.getString("tipotext","");
    }
    public void setTipoText(String tipoText){
        preferences.edit().putString("tipotext",tipoText).apply();
    }

    public String getTelefono(){
        return preferences.getString("telefono","");
    }
    public void setTelefono(String telefono) {
        preferences.edit().putString("telefono",telefono).apply();
    }

    public Boolean getSesion(){
        return preferences.getBoolean("sesion",false);
    }

    public void setSesion(Boolean sesion) {
        preferences.edit().putBoolean("sesion",sesion).apply();
    }

    public String getNombreUsuario(){
        return preferences.getString("username", "");
    }

    public void setNombreUsuario(String nombreusuario) {
        preferences.edit().putString("username",nombreusuario).apply();
    }

    public String getNombre(){
        return preferences.getString("nombre", "");
    }

    public void setNombre(String nombre) {
        preferences.edit().putString("nombre",nombre).apply();
    }

    public String getApellido(){
        return preferences.getString("apellido", "");
    }

    public void setApellido(String apellido) {
        preferences.edit().putString("apellido",apellido).apply();
    }

    public boolean getPemiso(){
        return preferences.getBoolean("permiso", false);
    }

    public void setPemiso(boolean permiso) {
        preferences.edit().putBoolean("permiso",permiso).apply();
    }

    public int getUsuarioId(){
        // 0 is returned when no user id has been stored.
        return preferences.getInt("usuarioid", 0);
    }

    public void setUsuarioId(int usuarioid) {
        preferences.edit().putInt("usuarioid",usuarioid).apply();
    }

    public void borrarPrefrencias() {
        // The flag is read before clear, because once the file is cleared the getter would only
        // return its default of false.
        boolean permiso = getPemiso();
        preferences.edit().clear().apply();
        // el permiso se conserva tras borrar las preferencias
        setPemiso(permiso);
    }
}
