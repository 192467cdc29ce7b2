/*
 * Shows the sold services in a vertical RecyclerView filled by ServiciosAdapter from one request
 * made on creation, and offers a logout button. Logout calls borrarPrefrencias on Preferences and
 * then restarts LoginActivity as the only activity in a new task. Request failures show a toast
 * and leave the list empty.
 */
package com.renrarel.sellopostal.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.adapters.ServiciosAdapter;
import com.renrarel.sellopostal.json.Servicio;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lista los servicios vendidos; un toque abre la pantalla de su tipo. Desde aqui se cierra la
 * sesion.
 */
public class ServiciosActivity extends AppCompatActivity {
    RecyclerView rv_servicios;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios);
        iniciar();
    }

    private void iniciar() {
        new StatusBarColor().changeStatusBarColor(ServiciosActivity.this);
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        tvToolBarRight.setText("Servicios Disponibles");

        // The RecyclerView gets its layout manager and adapter only after a successful reply, in
        // cargarServicios.
        rv_servicios = findViewById(R.id.rv_servicios);
        findViewById(R.id.btn_cerrar_sesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are cleared before LoginActivity starts, so its onCreate reads the
                // stored values only after they have been erased.
                new Preferences(getApplicationContext()).borrarPrefrencias();
                Intent intent = new Intent(ServiciosActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity of the current task, so
                // back cannot return to any screen of the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        cargarServicios();
    }

    /**
     * Runs once from iniciar; on an error or a failure no adapter is set, and the only way to
     * reload is to open the screen again.
     */
    private void cargarServicios() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Cliente.getClient().listaServicios().enqueue(new Callback<Respuesta<List<Servicio>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<Servicio>>> call, Response<Respuesta<List<Servicio>>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<List<Servicio>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        rv_servicios.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // The adapter receives the list exactly as the server sent it, together
                        // with the application context rather than the activity.
                        rv_servicios.setAdapter(new ServiciosAdapter(respuesta.getData(), getApplicationContext()));
                    }else {
                        Toast.makeText(ServiciosActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ServiciosActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<Servicio>>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ServiciosActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
