/*
 * Lists services as cards showing campaign name, service name, client and status, and opens a
 * screen chosen by service type when a card is tapped. Before launching, the tap stores the
 * service's sale id in the static PasoDeParametros.ID_SERVICIO_EN_TURNO, which is state shared
 * across the app. Type 0 opens CorreoLocalActivity, type 1 opens TelemarketingActivity and type 2
 * opens ColocacionActivity, and type 2 also passes the service name.
 */
package com.renrarel.sellopostal.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.activities.ColocacionActivity;
import com.renrarel.sellopostal.activities.CorreoLocalActivity;
import com.renrarel.sellopostal.activities.TelemarketingActivity;
import com.renrarel.sellopostal.json.Servicio;
import com.renrarel.sellopostal.utils.PasoDeParametros;

import java.util.List;

public class ServiciosAdapter extends RecyclerView.Adapter<ServiciosAdapter.CustomViewHolder> {

    List<Servicio> servicios;
    Context context;


    public ServiciosAdapter(List<Servicio> servicios, Context context) {
        this.servicios = servicios;
        this.context = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_servicio, null);
        // Inflating with a null parent drops the XML root's layout parameters, so the width is set
        // here to match the list and the height to wrap the content.
        vista.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Declared final so that the click listener created below can read this row's service.
        final Servicio servicio = servicios.get(position);
        holder.nombre_campanha.setText(servicio.getNombre());
        holder.nombre.setText(servicio.getNombreServicio());
        holder.nombre_cliente.setText(servicio.getCliente());
        holder.estado.setText(servicio.getEstado());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Set on every tap before the type is checked, so it holds the last tapped service
                // whatever its type.
                PasoDeParametros.ID_SERVICIO_EN_TURNO = servicio.getIdVentaServicio();

                switch (servicio.getTipoServicio()){
                    case 0: //Entrega de correspondencias
                        intent = new Intent(context, CorreoLocalActivity.class);
                        break;
                    case 1: //Telemarketing
                        intent = new Intent(context, TelemarketingActivity.class);
                        break;
                    case 2: //Colocación de correo
                        intent = new Intent(context, ColocacionActivity.class);
                        // Only this type passes the service name, under the key "servicio".
                        intent.putExtra("servicio", servicio.getNombreServicio());
                        break;
                }
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return servicios != null ? servicios.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView nombre_campanha;
        TextView nombre_cliente;
        TextView nombre;
        TextView estado;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            nombre_campanha = itemView.findViewById(R.id.servicio_nombre_campanha);
            nombre_cliente = itemView.findViewById(R.id.servicio_nombre_cliente);
            nombre = itemView.findViewById(R.id.servicio_nombre);
            estado = itemView.findViewById(R.id.servicio_estado);
        }
    }

}
