/*
 * Lists the guests or mail items of the service whose id is in
 * PasoDeParametros.ID_SERVICIO_EN_TURNO. Three buttons choose between the full list
 * (detalleServicio, then sorted) and the lists by state (detalleServicioEstado with "1" or "0").
 * Every successful load replaces both correoLocalList and the adapter. The search box then filters
 * correoLocalList locally, and an empty search restores the whole loaded list. Each load shows a
 * spinner that cannot be cancelled until its callback runs.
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
import com.renrarel.sellopostal.adapters.CorreoLocalAdapter;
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

public class CorreoLocalActivity extends AppCompatActivity implements View.OnClickListener{
    RecyclerView rv_servicio_unico;
    /**
     * Null until the first successful load, and rebuilt on every later load; the search code
     * checks it before use.
     */
    CorreoLocalAdapter adapter;
    EditText servicioSearch;
    ProgressDialog progressDialog;
    /**
     * The last list received from the server and the source for every search; filtering builds new
     * lists and never changes this one.
     */
    List<Invitado> correoLocalList;

    /**
     * Act as a segmented control, where the selected button is drawn filled and the other two are
     * drawn white.
     */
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
        String lblCorreoLocal = "Correo Local";
        tvToolBarRight.setText(lblCorreoLocal);

        todos = findViewById(R.id.btn_todos);
        pendientes = findViewById(R.id.btn_pendientes);
        entregados = findViewById(R.id.btn_entregados);
        todos.setOnClickListener(this);
        pendientes.setOnClickListener(this);
        entregados.setOnClickListener(this);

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
                // Empty text hands the whole loaded list back to the adapter instead of filtering.
                if (editable.toString().isEmpty()){
                    if (adapter != null){
                        adapter.filter(correoLocalList);
                    }
                }else {
                    filter(editable.toString());
                }
            }
        });

        cargarCorreos();
        // Keeps the keyboard closed on entry, even though the layout has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Keeps an entry when its full name contains the text, ignoring case, or when its id written
     * in digits contains the text. For example, "ana" matches "ANA PEREZ", and "12" matches id
     * 312. The else-if adds each entry at most once.
     */
    private void filter(String texto) {
        // nothing loaded yet
        if (adapter == null || correoLocalList == null) {
            return;
        }
        List<Invitado> listaFiltrada = new ArrayList<>();
        for (Invitado correo : correoLocalList){
            if (correo.getNombreCompleto().toLowerCase().contains(texto.toLowerCase())){
                listaFiltrada.add(correo);
            }else if (String.valueOf(correo.getIdListaInivitados()).contains(texto)){
                listaFiltrada.add(correo);
            }
        }
        adapter.filter(listaFiltrada);
    }

    private void cargarCorreos() {
        progressDialog = new ProgressDialog(CorreoLocalActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Parametros parametros = new Parametros();
        // The service id comes from a static field in PasoDeParametros rather than from the
        // intent.
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));
        Call<Respuesta<DetalleServicio>> callCorreoLocal = Cliente.getClient().detalleServicio(parametros);
        callCorreoLocal.enqueue(new Callback<Respuesta<DetalleServicio>>() {
            @Override
            public void onResponse(Call<Respuesta<DetalleServicio>> call, Response<Respuesta<DetalleServicio>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<DetalleServicio> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        DetalleServicio data = respuesta.getData();
                        correoLocalList = data.getInvitados();
                        adapter = new CorreoLocalAdapter(correoLocalList, CorreoLocalActivity.this.getApplicationContext());
                        // Only this full load calls OrdenarNomal; the loads by state show entries
                        // in the order the server returns them.
                        adapter.OrdenarNomal();
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rv_servicio_unico.setLayoutManager(mLayoutManager);
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(CorreoLocalActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CorreoLocalActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<DetalleServicio>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CorreoLocalActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads only the entries with one state, sent as datoStr. onClick passes "1" for pendientes
     * and "0" for entregados.
     */
    private void cargarEstadoCorreos(String estado) {
        progressDialog = new ProgressDialog(CorreoLocalActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Parametros parametros = new Parametros();
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));
        parametros.setDatoStr(estado);
        Call<Respuesta<List<Invitado>>> callCorreoLocal = Cliente.getClient().detalleServicioEstado(parametros);
        callCorreoLocal.enqueue(new Callback<Respuesta<List<Invitado>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<Invitado>>> call, Response<Respuesta<List<Invitado>>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<List<Invitado>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        // Replacing the source list means later searches look only within this
                        // state's subset.
                        correoLocalList = respuesta.getData();
                        adapter = new CorreoLocalAdapter(correoLocalList, CorreoLocalActivity.this.getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rv_servicio_unico.setLayoutManager(mLayoutManager);
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(CorreoLocalActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(CorreoLocalActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<Invitado>>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CorreoLocalActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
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
        // Each case restyles all three buttons, starts the matching load and clears the search.
        // The outer buttons switch between edge drawables, and the middle one changes only its
        // colours.
        switch (view.getId()){
            case R.id.btn_todos:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda));
                todos.setTextColor(getResources().getColor(R.color.colorWhite));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                cargarCorreos();
                // Clearing the text runs afterTextChanged with an empty string, which resets the
                // current adapter to the still-old correoLocalList. The load started above
                // replaces the adapter once its response arrives.
                servicioSearch.setText("");
                break;
            case R.id.btn_pendientes:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setTextColor(getResources().getColor(R.color.colorWhite));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                // "1" selects the pending entries.
                cargarEstadoCorreos("1");
                servicioSearch.setText("");
                break;
            case R.id.btn_entregados:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha));
                entregados.setTextColor(getResources().getColor(R.color.colorWhite));
                // "0" selects the delivered entries.
                cargarEstadoCorreos("0");
                servicioSearch.setText("");
                break;
        }
    }
}
