/*
 * Loads one guest's details from the server by id and lets the user record a telemarketing answer,
 * a people count and remarks, then sends them back. onCreate calls iniciar, which binds the views,
 * reads idInvitado from the intent extras, fills the answer spinner and starts the guest request.
 * The spinner listener keeps the field respuesta in step with the chosen item. The save button
 * runs verificarDatos and then guardarDatos, which posts that answer with the two text fields and
 * the stored user id. A successful save opens a full-screen dialog whose button returns to
 * TelemarketingActivity.
 */
package com.renrarel.sellopostal.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.json.Invitado;
import com.renrarel.sellopostal.pojo.Parametros;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both server calls run through Cliente.getClient() with Retrofit's enqueue, so their callbacks
 * arrive later and update the views and toasts of this activity.
 */
public class DatosTelemarketingActivity extends AppCompatActivity{

    /*Componentes*/
    private TextView  tvDireccion, tvEmpresa, tvNombre, tvToolBarRight, tvTelefono;
    private EditText datosObservacion, datosPersonas;
    private Button guardarDatos;
    Spinner spin_respuesta;
    Preferences preferences;
    /**
     * Becomes -1 when the intent has no "idInvitado" extra; it is used in the toolbar title and
     * sent as datoG in both requests.
     */
    int idInvitado;
    /**
     * Starts empty and is replaced by the spinner listener; verificarDatos compares it with "Sí",
     * and guardarDatos sends it as the answer.
     */
    private String respuesta = "";
    /**
     * Assigned a new dialog by cargarDatos and again by guardarDatos; each callback dismisses the
     * dialog the field refers to when that callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * The listener maps a spinner position to its text through this list, so it must hold the same
     * items, in the same order, as the adapter.
     */
    List<String> respuestas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_telemarketing);
        iniciar();
    }

    /* Assigs initial values into the items and some configs*/
    private void iniciar() {

       /*Funtion to CHANGE THE VALUE OF THE STATUS BAR*/
       new StatusBarColor().changeStatusBarColor(DatosTelemarketingActivity.this);

        // guardarDatos reads the logged-in user id through this object.
        preferences = new Preferences(getApplicationContext());

        /*SETTING the toolbar*/
        Toolbar toolbar = findViewById(R.id.app_toolbar_right);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /*Recolection of the guest id from the intent extras*/
        idInvitado = getIntent().getExtras().getInt("idInvitado", -1);

        /*Reference to the TextView*/
        tvToolBarRight = findViewById(R.id.toolbar_title_right);
        // For example, an id of 57 shows "Orden #57", and a missing extra shows "Orden #-1".
        String order = "Orden #" + idInvitado;
        tvToolBarRight.setText(order);

        /*Reference to the rest of the layout views*/
        tvDireccion = findViewById(R.id.tv_datos_direccion);
        tvEmpresa = findViewById(R.id.tv_datos_empresa);
        tvNombre = findViewById(R.id.tv_datos_nombre);
        tvTelefono = findViewById(R.id.tv_datos_telefono);
        spin_respuesta = findViewById(R.id.spin_respuesta);
        datosPersonas = findViewById(R.id.et_datos_personas);
        datosObservacion = findViewById(R.id.et_datos_observacion);
        guardarDatos = findViewById(R.id.btn_guardar_datos);

        // Nothing is sent while verificarDatos returns false; the error stays on the people field
        // until the user edits it and taps again.
        guardarDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verificarDatos()){
                    guardarDatos();
                }
            }
        });

        // Runs after every view is bound, because the spinner and the guest callback write into
        // these fields.
        cargarSpinner();
        cargarDatos();
        // Keeps the keyboard closed when the screen opens, even though it holds two edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /* Function responsible of saving the data from the telemarketing*/
    private void guardarDatos(){
        // Not cancelable, so the screen stays blocked until onResponse or onFailure dismisses it.
        progressDialog = new ProgressDialog(DatosTelemarketingActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Initializing the properties of the variable Parametros
        Parametros parametros = new Parametros();
        // The server takes every value as text, so the two ids are turned into strings here.
        parametros.setDatoG(String.valueOf(idInvitado));
        parametros.setRespuesta(respuesta);
        // Sent as typed, so it may be empty when the answer is anything other than "Sí".
        parametros.setPersonasConfirmadas(datosPersonas.getText().toString());
        parametros.setObservaciones(datosObservacion.getText().toString());
        parametros.setUserId(String.valueOf(preferences.getUsuarioId()));

        Cliente.getClient().finalizarTelemarketing(parametros).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                progressDialog.dismiss();
                // isSuccessful covers only HTTP 2xx codes; the body's own respuestaExitosa flag
                // then decides between the success dialog and the server's message.
                if (response.isSuccessful()){
                    // This local variable hides the field of the same name inside the callback.
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        finalizar("Registrado Exitosamente");
                    }else {
                        Toast.makeText(DatosTelemarketingActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // For a non-2xx reply, the HTTP status message is shown instead of a body
                    // message.
                    Toast.makeText(DatosTelemarketingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // The dialog is closed and the failure shown; the form stays as it is and can be sent again.
                progressDialog.dismiss();
                Toast.makeText(DatosTelemarketingActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Function in charge to validate the correctness of the data introduced*/
    private boolean verificarDatos() {
        // Only the "Sí" answer requires a people count; every other answer passes with the field
        // empty or filled.
        if(respuesta.equals("Sí")){
            if (datosPersonas.getText().toString().isEmpty()){
                datosPersonas.setError("Dato requerido");
                datosPersonas.requestFocus();
                return false;
            }else {
                // The text is parsed as an integer, so "0" or "00" is rejected with an error while
                // "3" passes.
                if (Integer.valueOf(datosPersonas.getText().toString()) == 0){
                    datosPersonas.setError("La cantidad debe ser mayor a 0");
                    datosPersonas.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /*What to do if the user wants to go back*/
    @Override
    public boolean onSupportNavigateUp() {
        // Lets the toolbar arrow take the same path as the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /* Function responsible of opening the dialog*/
    private void finalizar(String mensaje) {
        // Not cancelable, so the accept button is the only way to leave the dialog.
        final Dialog dialog = new Dialog(DatosTelemarketingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_one_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMensaje = dialog.findViewById(R.id.tv_mensaje_alerta);
        tvMensaje.setText(mensaje);
        Button btn_alert = dialog.findViewById(R.id.btn_alert_aceptar);
        btn_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, if TelemarketingActivity is already in the task, every activity
                // above it, this one included, is finished and the list is shown again.
                Intent intent = new Intent(DatosTelemarketingActivity.this, TelemarketingActivity.class);
                //It is using the flag Intent.FLAG_ACTIVITY_CLEAR_TOP to clear the activities stack
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DatosTelemarketingActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        // The window is stretched to the full screen in pixels; the transparent background set
        // above lets the layout draw its own card over the activity.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }
    /*Function in charge of charging the spinner*/
    private void cargarSpinner() {
        // Index 0, "Confirmará", is the default chosen by setSelection(0) at the end of this
        // method.
        respuestas = new ArrayList<>();
        respuestas.add("Confirmará");
        respuestas.add("No");
        respuestas.add("Sí");
        respuestas.add("Fuera de Servicio");
        respuestas.add("Sin número de Contacto");
        respuestas.add("Contactar");

        // getView styles the closed spinner and getDropDownView styles the open rows; both casts
        // rely on each item layout being a single TextView.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, respuestas){
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView itemText=(TextView)view;
                itemText.setTextColor(getResources().getColor(R.color.colorAccent));
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                itemText.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.body_font));
                return view;
            }
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView itemText=(TextView)view;
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                itemText.setTextColor(getResources().getColor(R.color.colorAccent));
                itemText.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.body_font));
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spin_respuesta.setAdapter(dataAdapter);
        spin_respuesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The last selection made before the save button is pressed is the answer that
                // gets sent.
                respuesta = respuestas.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts the spinner on "Confirmará", so under verificarDatos the form can be saved
        // without a people count.
        spin_respuesta.setSelection(0);
    }

    /* Function in charge of loading the initial data */
    private void cargarDatos() {
        progressDialog = new ProgressDialog(DatosTelemarketingActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Parametros parametros = new Parametros();
        // The guest lookup needs only the id, so no other parameter is set.
        parametros.setDatoG(String.valueOf(idInvitado));

        Cliente.getClient().invitado(parametros).enqueue(new Callback<Respuesta<Invitado>>() {
            @Override
            public void onResponse(Call<Respuesta<Invitado>> call, Response<Respuesta<Invitado>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<Invitado> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        Invitado invitado = respuesta.getData();
                        // Builds the display name from the title and full name joined by one
                        // space, e.g. a title "Lic." and a full name "Ana Ruiz" give "Lic. Ana
                        // Ruiz".
                        String nombre = invitado.getTitulo() + " " + invitado.getNombreCompleto();
                        tvNombre.setText(nombre);
                        tvEmpresa.setText(invitado.getEmpresa());
                        tvTelefono.setText(invitado.getTelefono());
                        tvDireccion.setText(invitado.getDireccion());
                    }else{
                        Toast.makeText(DatosTelemarketingActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(DatosTelemarketingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<Invitado>> call, Throwable t) {
                // On a network failure the text views keep what the layout gave them, and the user
                // sees only the toast.
                progressDialog.dismiss();
                Toast.makeText(DatosTelemarketingActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
