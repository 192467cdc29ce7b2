/*
 * Decides on creation whether to show a login form at all: a stored session flag in Preferences
 * sends the user straight to ServiciosActivity without inflating a layout. Otherwise the form
 * requires both fields and posts them as DatosLogin. A successful reply copies the user's id,
 * names and user name into Preferences and sets the session flag before leaving, and that flag is
 * what lets later launches skip the form.
 */
package com.renrarel.sellopostal.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.json.Usuario;
import com.renrarel.sellopostal.pojo.DatosLogin;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pantalla de inicio: con una sesion guardada pasa directo a los servicios; si no, pide usuario y
 * contraseña y guarda al usuario en las preferencias.
 */
public class LoginActivity extends AppCompatActivity {
    Preferences preferences;
    EditText etUsuario, etPassword;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new Preferences(getApplicationContext());
        // The return keeps iniciar from running, because no layout was inflated and none of its
        // views would exist.
        if (preferences.getSesion()) {
            abrirServicios();
            return;
        }
        setContentView(R.layout.activity_login);
        iniciar();
    }

    private void iniciar() {
        new StatusBarColor().changeStatusBarColor(LoginActivity.this);
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        tvToolBarRight.setText("Iniciar Sesión");

        etUsuario  = findViewById(R.id.et_login_usuario);
        etPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_ingresar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when verificarDatos passes, so an empty field never
                // reaches the server.
                if (verificarDatos()) {
                    ingresar();
                }
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Checks the user name first and then the password, stopping at the first empty one, so only
     * one field shows an error at a time; text made only of spaces counts as filled because
     * isEmpty does not trim.
     */
    private boolean verificarDatos() {
        if (etUsuario.getText().toString().isEmpty()) {
            etUsuario.setError("Dato requerido");
            etUsuario.requestFocus();
            return false;
        }
        if (etPassword.getText().toString().isEmpty()) {
            etPassword.setError("Dato requerido");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void ingresar() {
        // The spinner cannot be cancelled, so the form is blocked until one of the two callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DatosLogin datosLogin = new DatosLogin();
        datosLogin.setUserName(etUsuario.getText().toString());
        datosLogin.setPassword(etPassword.getText().toString());

        Cliente.getClient().login(datosLogin).enqueue(new Callback<Respuesta<Usuario>>() {
            @Override
            public void onResponse(Call<Respuesta<Usuario>> call, Response<Respuesta<Usuario>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<Usuario> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        Usuario usuario = respuesta.getData();
                        // The profile and the session flag are all stored before abrirServicios,
                        // so the next screen and later launches can read them.
                        preferences.setUsuarioId(usuario.getUsuarioId());
                        preferences.setNombre(usuario.getNombres());
                        preferences.setApellido(usuario.getApellidos());
                        preferences.setNombreUsuario(usuario.getUserName());
                        preferences.setSesion(true);
                        abrirServicios();
                    }else {
                        Toast.makeText(LoginActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<Usuario>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish removes the login screen from the back stack, so pressing back on the services list
     * does not return to the form.
     */
    private void abrirServicios() {
        startActivity(new Intent(LoginActivity.this, ServiciosActivity.class));
        finish();
    }
}
