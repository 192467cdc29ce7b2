/*
 * Lists the guests of the service currently in turn, with tabs for all, incomplete and complete
 * guests, a text search, and a button that opens the progress form. iniciar wires the three tabs
 * to onClick, the search box to filter and the advance button to AvanceActivity, then calls
 * cargarColocacion for the full list. cargarColocacion fetches the whole service detail and keeps
 * both detalleServicio and its guests. cargarEstadoColocacion fetches only the guests in one state
 * and replaces the list. Every successful load rebuilds the adapter, and the search always works
 * on whichever list was loaded last.
 */
package com.renrarel.sellopostal.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.renrarel.sellopostal.adapters.ColocacionAdapter;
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

public class ColocacionActivity extends AppCompatActivity implements View.OnClickListener{
    Button todos, pendientes, entregados, btn_Avanzar;
    RecyclerView rv_servicio_unico;
    EditText servicioSearch;
    /**
     * Null until the first successful load. The search code checks for this before using it.
     */
    ColocacionAdapter adapter;
    DetalleServicio detalleServicio;
    /**
     * The list from the last successful load, whether full or by state. Searches filter it and an
     * empty search restores it, but it is never changed by searching.
     */
    List<Invitado> colocacionList;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicio);
        iniciar();
    }

    private void iniciar(){
        new StatusBarColor().changeStatusBarColor(ColocacionActivity.this);
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        // getExtras() is read directly, so the launching intent must carry extras. AvanceActivity
        // passes "servicio" when it returns here.
        tvToolBarRight.setText(getIntent().getExtras().getString("servicio", "Colocacion de Sobres"));

        todos = findViewById(R.id.btn_todos);
        pendientes = findViewById(R.id.btn_pendientes);
        entregados = findViewById(R.id.btn_entregados);
        todos.setOnClickListener(this);
        pendientes.setOnClickListener(this);
        entregados.setOnClickListener(this);
        // These labels are set in code over whatever the layout holds, so the middle and right
        // tabs read "Incompletos" and "Completos".
        pendientes.setText("Incompletos");
        entregados.setText("Completos");

        rv_servicio_unico        = findViewById(R.id.rv_servicio_unico);
        btn_Avanzar              = findViewById(R.id.btn_avanzar);
        // The advance button is made visible in code, so it shows regardless of its state in the
        // layout.
        btn_Avanzar.setVisibility(View.VISIBLE);
        btn_Avanzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from detalleServicio, which only cargarColocacion sets. Loading
                // a state tab does not change it. Until a full load succeeds the tap does nothing.
                if (detalleServicio == null) {
                    return;
                }
                Intent intent = new Intent(ColocacionActivity.this, AvanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idColocacion", detalleServicio.getIdVentaServicio());
                intent.putExtra("servicio", detalleServicio.getNombreServicio());
                startActivity(intent);
            }
        });
        servicioSearch = findViewById(R.id.et_servicio_search);
        servicioSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box shows the last loaded list again without a new request. Any
                // other text is filtered locally.
                if (s.toString().isEmpty()){
                    if (adapter!=null){
                        adapter.filter(colocacionList);
                    }
                }else {
                    filter(s.toString());
                }
            }
        });

        cargarColocacion();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Builds a new list from colocacionList. A guest is kept if their full name contains the text,
     * ignoring case, or if their id written in decimal contains the text as typed. For example,
     * "12" keeps id 312 and also anyone with "12" in their name. Because of the else, a guest who
     * matches both ways is still added only once. Only the adapter gets the result, so every
     * search starts again from the full loaded list.
     */
    private void filter(String texto){
        // nothing loaded yet
        if (adapter == null || colocacionList == null) {
            return;
        }
        List<Invitado> invitadoList = new ArrayList<>();
        for (Invitado invitado : colocacionList){
            if (invitado.getNombreCompleto().toLowerCase().contains(texto.toLowerCase())){
                invitadoList.add(invitado);
            }else {
                if (String.valueOf(invitado.getIdListaInivitados()).contains(texto)){
                    invitadoList.add(invitado);
                }
            }
        }
        adapter.filter(invitadoList);
    }

    private void cargarColocacion(){
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Parametros parametros = new Parametros();

        // The service id is read from a shared static field on every request, so it must already
        // be set when this screen loads.
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));

        Call<Respuesta<DetalleServicio>> call = Cliente.getClient().detalleServicio(parametros);
        call.enqueue(new Callback<Respuesta<DetalleServicio>>() {
            @Override
            public void onResponse(Call<Respuesta<DetalleServicio>> call, Response<Respuesta<DetalleServicio>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<DetalleServicio> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        // The detail is stored for the advance button, and its guest list becomes
                        // the list that searches use.
                        detalleServicio = respuesta.getData();
                        colocacionList    = detalleServicio.getInvitados();
                        adapter = new ColocacionAdapter(colocacionList,getApplicationContext());
                        // Only the full load calls this sort. Lists loaded from a state tab stay
                        // in the order the server sent.
                        adapter.OrdenarNomal();

                        // A new layout manager and adapter are set on each successful load,
                        // replacing the ones used for the previous list.
                        LinearLayoutManager managerUnico = new LinearLayoutManager(getApplicationContext());
                        rv_servicio_unico.setLayoutManager(managerUnico);
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(ColocacionActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ColocacionActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<DetalleServicio>> call, Throwable t) {
                // A network failure closes the spinner and says so. The previous rows stay on screen.
                progressDialog.dismiss();
                Toast.makeText(ColocacionActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from the tabs with "1" for incomplete and "0" for complete guests, sent as datoStr
     * along with the service id. It replaces colocacionList and the adapter but leaves
     * detalleServicio from the last full load, so the advance button still opens the same service.
     */
    private void cargarEstadoColocacion(String estado){
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Parametros parametros = new Parametros();
        parametros.setDatoG(String.valueOf(PasoDeParametros.ID_SERVICIO_EN_TURNO));
        parametros.setDatoStr(estado);

        Call<Respuesta<List<Invitado>>> call = Cliente.getClient().detalleServicioEstado(parametros);
        call.enqueue(new Callback<Respuesta<List<Invitado>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<Invitado>>> call, Response<Respuesta<List<Invitado>>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<List<Invitado>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        colocacionList = respuesta.getData();
                        adapter = new ColocacionAdapter(colocacionList,getApplicationContext());

                        LinearLayoutManager managerUnico = new LinearLayoutManager(getApplicationContext());
                        rv_servicio_unico.setLayoutManager(managerUnico);
                        rv_servicio_unico.setAdapter(adapter);
                    }else {
                        Toast.makeText(ColocacionActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ColocacionActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<Invitado>>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ColocacionActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        // Each case restyles all three tabs so exactly one looks selected, with a filled
        // background and white text, then starts a reload and clears the search.
        switch (v.getId()){
            case R.id.btn_todos:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda));
                todos.setTextColor(getResources().getColor(R.color.colorWhite));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                cargarColocacion();
                // The search is cleared right after the request is queued. Any filter run now
                // applies to the list still on screen, until the response arrives and builds a new
                // adapter.
                servicioSearch.setText("");
                break;
            case R.id.btn_pendientes:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setTextColor(getResources().getColor(R.color.colorWhite));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha_blanco));
                entregados.setTextColor(getResources().getColor(R.color.colorPrimary));
                // "1" asks the server for incomplete guests, matching the "Incompletos" label set
                // in iniciar.
                cargarEstadoColocacion("1");
                servicioSearch.setText("");
                break;
            case R.id.btn_entregados:
                todos.setBackground(getResources().getDrawable(R.drawable.boton_borde_izquierda_blanco));
                todos.setTextColor(getResources().getColor(R.color.colorPrimary));
                pendientes.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                pendientes.setTextColor(getResources().getColor(R.color.colorPrimary));
                entregados.setBackground(getResources().getDrawable(R.drawable.boton_borde_derecha));
                entregados.setTextColor(getResources().getColor(R.color.colorWhite));
                // "0" asks the server for complete guests, matching the "Completos" label.
                cargarEstadoColocacion("0");
                servicioSearch.setText("");
                break;
        }
    }
}
