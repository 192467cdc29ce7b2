/*
 * Shows the guests of the service whose id is held in PasoDeParametros.ID_SERVICIO_EN_TURNO, which
 * must be set before this screen opens. The three segment buttons share onClick: "all" calls
 * cargarTelemarketing, which loads the full service detail, and the other two call
 * cargarEstadoTelemarketing with state "1" or "0". Each load replaces telemarketingList and builds
 * a new adapter. The search box filters that list locally by name or id through adapter.filter,
 * and an empty box restores the whole list, so a search only covers the tab currently loaded.
 */
package com.renrarel.sellopostal.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.adapters.TelemarketingAdapter;
import com.renrarel.sellopostal.json.DetalleServicio;
import com.renrarel.sellopostal.json.Invitado;
import com.renrarel.sellopostal.pojo.Parametros;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.PasoDeParametros;
import com.renrarel.sellopostal.utils.StatusBarColor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lista los invitados del servicio de telemarketing en PasoDeParametros.ID_SERVICIO_EN_TURNO, con
 * tres pestañas (todos, incompletos "1", completos "0") y una busqueda por nombre o id.
 */
public class TelemarketingActivity extends AppCompatActivity implements View.OnClickListener{
    RecyclerView rv_servicio_unico;
    TelemarketingAdapter adapter;
    EditText servicioSearch;
    ProgressDialog progressDialog;
    /**
     * Last list received for the current tab; filter reads it but builds a separate list, so it
     * always holds the full server result. Null until the first successful reply.
     */
    List<Invitado> telemarketingList;

    Button todos;
    Button pendientes;
    Button entregados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicio);
        iniciar();
    }

    private void iniciar() {
        new StatusBarColor().changeStatusBarColor(this);
        Toolbar toolbar = findViewById(R.id.app_toolbar_right);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        tvToolBarRight.setText("Telemarketing");

        todos = findViewById(R.id.btn_todos);
        pendientes = findViewById(R.id.btn_pendientes);
        entregados = findViewById(R.id.btn_entregados);
        todos.setOnClickListener(this);
        pendientes.setOnClickListener(this);
        entregados.setOnClickListener(this);
        // el adaptador muestra Incompleto/Completo
        pendientes.setText("Incompletos");
        entregados.setText("Completos");

        rv_servicio_unico = findViewById(R.id.rv_servicio_unico);
        servicioSearch = findViewById(R.id.et_servicio_search);
        servicioSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box hands the adapter the whole stored list again; the null check
                // covers typing before the first load has finished.
                if (editable.toString().isEmpty()){
                    if (adapter != null){
                        adapter.filter(telemarketingList);
                    }
                }else {
                    filter(editable.toString());
                }
            }
        });

        cargarTelemarketing();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Names are matched case-insensitively by lowering both sides; ids are matched as a substring
     * of their decimal text, so "12" matches 12, 112 and 1203. Because of the else-if, a guest
     * whose name and id both match is added only once.
     */
    private void filter(String texto) {
        // Typing before a load has succeeded, or after it failed, leaves the list untouched.
        if (adapter == null || telemarketingList == null) {
            return;
        }
        List<Invitado> listaFiltrada = new ArrayList<>();
        for (Invitado invitado : telemarketingList){
            if (invitado.getNombreCompleto().toLowerCase().contains(texto.toLowerCase())){
                listaFiltrada.add(invitado);
            }else if (String.valueOf(invitado.getIdListaInivitados()).contains(texto)){
                listaFiltrada.add(invitado);
            }
        }
        adapter.filter(listaFiltrada);
    }

    private void cargarTelemarketing() {
        progressDialog = new ProgressDialog(TelemarketingActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Parametros parametros = new Parametros();
        // The service id is sent as a string in DatoG, which is the same field
        // cargarEstadoTelemarketing uses.
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));
        Cliente.getClient().detalleServicio(parametros).enqueue(new Callback<Respuesta<DetalleServicio>>() {
            @Override
            public void onResponse(Call<Respuesta<DetalleServicio>> call, Response<Respuesta<DetalleServicio>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<DetalleServicio> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        telemarketingList = respuesta.getData().getInvitados();
                        adapter = new TelemarketingAdapter(telemarketingList, TelemarketingActivity.this.getApplicationContext());
                        // Only the full load calls OrdenarNomal on the adapter; the two state
                        // loads keep the order sent by the server.
                        adapter.OrdenarNomal();
                        rv_servicio_unico.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(TelemarketingActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(TelemarketingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<DetalleServicio>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(TelemarketingActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cargarEstadoTelemarketing(String estado) {
        progressDialog = new ProgressDialog(TelemarketingActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Parametros parametros = new Parametros();
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));
        // The state is sent in DatoStr: "1" from the Incompletos button and "0" from Completos.
        parametros.setDatoStr(estado);
        Cliente.getClient().detalleServicioEstado(parametros).enqueue(new Callback<Respuesta<List<Invitado>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<Invitado>>> call, Response<Respuesta<List<Invitado>>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<List<Invitado>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        telemarketingList = respuesta.getData();
                        adapter = new TelemarketingAdapter(telemarketingList, TelemarketingActivity.this.getApplicationContext());
                        rv_servicio_unico.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(TelemarketingActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(TelemarketingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<Invitado>>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(TelemarketingActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        // Each branch restyles all three buttons so that only the pressed one has the filled look,
        // starts its load and then clears the search box. Clearing the box fires afterTextChanged
        // with empty text, which resets the current adapter before the asynchronous reply installs
        // a new one.
        switch (view.getId()){
            case R.id.btn_todos:
                // The outer buttons use rounded drawables for their left or right corners, while
                // the middle one only changes its background color.
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda));
                todos.setTextColor(getResources().getColor(R.color.colorWhite));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                cargarTelemarketing();
                servicioSearch.setText("");
                break;
            case R.id.btn_pendientes:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setTextColor(getResources().getColor(R.color.colorWhite));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                cargarEstadoTelemarketing("1");
                servicioSearch.setText("");
                break;
            case R.id.btn_entregados:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha));
                entregados.setTextColor(getResources().getColor(R.color.colorWhite));
                cargarEstadoTelemarketing("0");
                servicioSearch.setText("");
                break;
        }
    }
}
