/*
 * STAND-IN for the firm's server (BaseUrl.baseUrlJS), which can't be had here. A small working
 * replacement of the ten endpoints of SelloPostalService: its data comes from stubs/datos.json and
 * is kept in memory while it runs; every answer is computed from that data and the request.
 * It listens on 127.0.0.1 only; the app reaches it through
 * BaseUrl.setBaseUrl("http://127.0.0.1:PORT/Services/api/").
 * Start (README): mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.renrarel.sellopostal.stubs.ServidorSelloPostal -Dexec.arguments=PORT
 */
package com.renrarel.sellopostal.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class ServidorSelloPostal {

    private static final String RAIZ = "/Services/api/";
    private final JsonObject datos;
    private final HttpServer server;

    /** Puerto 0 toma uno libre. */
    public ServidorSelloPostal(int puerto, String archivoDatos) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(archivoDatos), StandardCharsets.UTF_8)) {
            datos = new JsonParser().parse(reader).getAsJsonObject();
        }
        // cada invitado lleva el id y el tipo de su servicio
        for (JsonElement s : datos.getAsJsonArray("Servicios")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("Invitados")) {
                i.getAsJsonObject().add("VentaServicioId", s.getAsJsonObject().get("IdVentaServicio"));
                i.getAsJsonObject().add("TipoServicio", s.getAsJsonObject().get("TipoServicio"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext(RAIZ, this::atender);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServidorSelloPostal servidor = new ServidorSelloPostal(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/datos.json");
        System.out.println("Escuchando en " + servidor.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + RAIZ;
    }

    public void detener() {
        server.stop(0);
    }

    /** El invitado tal como el servidor lo guarda ahora. */
    public synchronized JsonObject invitado(int id) {
        return buscarInvitado(id).deepCopy();
    }

    private void atender(HttpExchange exchange) throws IOException {
        JsonObject respuesta = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement cuerpo = new JsonParser().parse(reader);
            JsonObject parametros = cuerpo.isJsonObject() ? cuerpo.getAsJsonObject() : new JsonObject();
            String ruta = exchange.getRequestURI().getPath().substring(RAIZ.length());
            JsonElement data;
            synchronized (this) {
                data = responder(ruta, parametros);
            }
            respuesta.addProperty("Codigo", "0");
            respuesta.addProperty("Mensaje", "OK");
            respuesta.add("Data", data);
        } catch (RuntimeException e) {
            respuesta.addProperty("Codigo", "1");
            respuesta.addProperty("Mensaje", e.getMessage());
        }
        respuesta.addProperty("FechaHora", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        byte[] bytes = new Gson().toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement responder(String ruta, JsonObject p) {
        switch (ruta) {
            case "usuario/LoginApp":
                for (JsonElement u : datos.getAsJsonArray("Usuarios")) {
                    JsonObject usuario = u.getAsJsonObject();
                    if (usuario.get("UserName").getAsString().equals(texto(p, "UserName"))
                            && usuario.get("Password").getAsString().equals(texto(p, "Password"))) {
                        JsonObject sinClave = usuario.deepCopy();
                        sinClave.remove("Password");
                        return sinClave;
                    }
                }
                throw new IllegalArgumentException("Usuario o contraseña incorrectos");
            case "servicio/VentasApp": {
                JsonArray lista = new JsonArray();
                for (JsonElement s : datos.getAsJsonArray("Servicios")) {
                    JsonObject servicio = s.getAsJsonObject().deepCopy();
                    servicio.remove("Invitados");
                    lista.add(servicio);
                }
                return lista;
            }
            case "servicio/InvitadosApp": {
                JsonObject servicio = buscarServicio(numero(p, "DatoG"));
                JsonObject detalle = new JsonObject();
                detalle.add("IdVentaServicio", servicio.get("IdVentaServicio"));
                detalle.add("NombreServicio", servicio.get("NombreServicio"));
                detalle.add("Invitados", servicio.get("Invitados"));
                return detalle;
            }
            case "servicio/InvitadosEstadoApp": {
                JsonArray lista = new JsonArray();
                for (JsonElement i : buscarServicio(numero(p, "DatoG")).getAsJsonArray("Invitados")) {
                    if (i.getAsJsonObject().get("EstadoEntrega").getAsString().equals(texto(p, "DatoStr"))) {
                        lista.add(i);
                    }
                }
                return lista;
            }
            case "servicio/Invitado":
                return buscarInvitado(numero(p, "DatoG"));
            case "servicio/InvitacionFinalizarEntrega": {
                JsonObject invitado = escritura(p);
                byte[] imagen;
                try {
                    imagen = Base64.getDecoder().decode(texto(p, "Imagen").replaceAll("\\s", ""));
                } catch (IllegalArgumentException e) {
                    imagen = new byte[0];
                }
                if (imagen.length == 0) {
                    throw new IllegalArgumentException("Comprobante no válido");
                }
                invitado.addProperty("EstadoEntrega", 0);
                invitado.addProperty("Lat", texto(p, "Lat"));
                invitado.addProperty("Lng", texto(p, "Lng"));
                invitado.addProperty("Imagen", texto(p, "Imagen"));
                return new JsonPrimitive("Entrega registrada");
            }
            case "servicio/InvitacionNuevaDireccion":
                escritura(p).addProperty("NuevaDireccion", texto(p, "NuevaDireccion"));
                return new JsonPrimitive("Dirección registrada");
            case "servicio/InvitacionObservaciones": {
                JsonObject invitado = escritura(p);
                invitado.addProperty("Motivo", texto(p, "Motivo"));
                invitado.addProperty("Observacion", texto(p, "Observaciones"));
                return new JsonPrimitive("Observación registrada");
            }
            case "servicio/InvitacionTelemarketing": {
                JsonObject invitado = escritura(p);
                invitado.addProperty("Respuesta", texto(p, "Respuesta"));
                invitado.addProperty("PersonasConfirmadas", texto(p, "PersonasConfirmadas"));
                invitado.addProperty("Observacion", texto(p, "Observaciones"));
                invitado.addProperty("EstadoEntrega", 0);
                return new JsonPrimitive("Llamada registrada");
            }
            case "servicio/InvitacionOtroServicio": {
                buscarUsuario(p);
                JsonObject servicio = buscarServicio(numero(p, "DatoG"));
                numero(p, "Cant");
                int inicio = numero(p, "OrdenInicio");
                int fin = numero(p, "OrdenFin");
                if (inicio > fin) {
                    throw new IllegalArgumentException("El orden inicial es mayor que el final");
                }
                for (JsonElement i : servicio.getAsJsonArray("Invitados")) {
                    int orden = i.getAsJsonObject().get("Orden").getAsInt();
                    if (orden >= inicio && orden <= fin) {
                        i.getAsJsonObject().addProperty("EstadoEntrega", 0);
                    }
                }
                return new JsonPrimitive("Avance registrado");
            }
            default:
                throw new IllegalArgumentException("Ruta desconocida: " + ruta);
        }
    }

    /** Una escritura sobre un invitado: el usuario debe existir. */
    private JsonObject escritura(JsonObject p) {
        buscarUsuario(p);
        return buscarInvitado(numero(p, "DatoG"));
    }

    private void buscarUsuario(JsonObject p) {
        for (JsonElement u : datos.getAsJsonArray("Usuarios")) {
            if (u.getAsJsonObject().get("UsuarioId").getAsString().equals(texto(p, "UserId"))) {
                return;
            }
        }
        throw new IllegalArgumentException("Usuario no registrado");
    }

    private JsonObject buscarServicio(int id) {
        for (JsonElement s : datos.getAsJsonArray("Servicios")) {
            if (s.getAsJsonObject().get("IdVentaServicio").getAsInt() == id) {
                return s.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Servicio no encontrado: " + id);
    }

    private JsonObject buscarInvitado(int id) {
        for (JsonElement s : datos.getAsJsonArray("Servicios")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("Invitados")) {
                if (i.getAsJsonObject().get("IdListaInivitados").getAsInt() == id) {
                    return i.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("Invitado no encontrado: " + id);
    }

    private static String texto(JsonObject p, String campo) {
        return p.has(campo) && !p.get(campo).isJsonNull() ? p.get(campo).getAsString() : "";
    }

    private static int numero(JsonObject p, String campo) {
        try {
            return Integer.parseInt(texto(p, campo).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Dato no numérico: " + campo);
        }
    }
}
