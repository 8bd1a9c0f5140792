/*
 * Stand-in for the farm's EsteioService (a SOAP sign-in service that can't be had here), written
 * for this project's runs and tests. It serves the two operations that the app's WebService calls,
 * at the path the app names, and keeps its users in memory while it runs.
 *
 *   java stubs/servidor/esteioservice/ServidorEsteio.java 8080
 *
 * then start the app with -Desteio.webservice=http://127.0.0.1:8080/EsteioService_deploy/EsteioService.svc
 */
package esteioservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorEsteio {

    public static final String CAMINHO = "/EsteioService_deploy/EsteioService.svc";
    private static final String TEMPURI = "http://tempuri.org/";

    /** login -> {password (MD5 hex, as sent), nome, telefone} */
    private final Map<String, String[]> usuarios = new ConcurrentHashMap<>();
    private final HttpServer http;

    /** Starts on this machine's loopback address; port 0 takes a free one. */
    public ServidorEsteio(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext(CAMINHO, this::atende);
        http.start();
    }

    public String endereco() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CAMINHO;
    }

    public void parar() {
        http.stop(0);
    }

    private void atende(HttpExchange troca) throws IOException {
        int status = 200;
        String corpo;
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            Document envelope = fabrica.newDocumentBuilder().parse(troca.getRequestBody());
            Element operacao = primeiroFilho((Element) envelope.getElementsByTagNameNS("*", "Body").item(0));
            String nome = operacao.getLocalName();
            if (nome.equals("GetCamposPessoaUsuario")) {
                corpo = resposta(nome, buscaUsuario(campo(operacao, "user"), campo(operacao, "password")));
            } else if (nome.equals("CadastraNovoUsuario")) {
                corpo = resposta(nome, cadastra(campo(operacao, "login"), campo(operacao, "password"),
                        campo(operacao, "nome"), campo(operacao, "telefone")));
            } else {
                throw new IllegalArgumentException("Operação desconhecida: " + nome);
            }
        } catch (Exception e) {
            status = 500;
            corpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escapa(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + corpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private String buscaUsuario(String login, String senha) {
        String[] usuario = usuarios.get(login);
        if (usuario == null || !usuario[0].equals(senha)) {
            return "<UsuarioEncontrado>false</UsuarioEncontrado><_telcel></_telcel><_nome></_nome>";
        }
        return "<UsuarioEncontrado>true</UsuarioEncontrado><_telcel>" + escapa(usuario[2]) + "</_telcel><_nome>"
                + escapa(usuario[1]) + "</_nome>";
    }

    private String cadastra(String login, String senha, String nome, String telefone) {
        if (usuarios.putIfAbsent(login, new String[]{senha, nome, telefone}) != null) {
            return "<UsuarioCadastrado>false</UsuarioCadastrado><Mensagem>Login já cadastrado</Mensagem>";
        }
        return "<UsuarioCadastrado>true</UsuarioCadastrado><Mensagem>Usuário cadastrado</Mensagem>";
    }

    private static String resposta(String operacao, String campos) {
        return "<" + operacao + "Response xmlns=\"" + TEMPURI + "\"><" + operacao + "Result>" + campos
                + "</" + operacao + "Result></" + operacao + "Response>";
    }

    private static Element primeiroFilho(Element pai) {
        for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
            if (no instanceof Element) {
                return (Element) no;
            }
        }
        throw new IllegalArgumentException("Corpo SOAP vazio");
    }

    private static String campo(Element operacao, String nome) {
        Node no = operacao.getElementsByTagNameNS("*", nome).item(0);
        if (no == null) {
            throw new IllegalArgumentException("Falta o campo " + nome);
        }
        return no.getTextContent();
    }

    private static String escapa(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        ServidorEsteio servidor = new ServidorEsteio(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("EsteioService stand-in at " + servidor.endereco());
    }
}
