/*
 * Talks to a remote SOAP service to log a user in and to register a new user, with conectado
 * available to check the device's network first. Both service calls hash the password into a
 * lowercase hex MD5 string, wrap named parameters in a ksoap2 request, add WS-Addressing headers
 * from buildHeader and read named properties from the response. logarOnline can also save the
 * returned user into the local USUARIO table through RepositorioUsuario, opening and closing its
 * own connection. Failures are shown to the user with MessageBox rather than thrown.
 */
package br.com.zenlemex.esteio1.dominio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.zenlemex.esteio1.app.MessageBox;
import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.entidades.Usuario;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebService {

    /**
     * Set only inside logarOnline when a user is saved locally; the connection is closed there
     * right after the insert.
     */
    private DataBase dataBase;
    private SQLiteDatabase conexao;
    private RepositorioUsuario repositorioUsuario;

    /**
     * The service's address: the system property esteio.webservice, else the farm's server.
     */
    private static String endereco() {
        // Read on every call, so the property can change at run time; the second argument is the
        // fallback when the property is unset.
        return System.getProperty("esteio.webservice", "http://203.0.113.10/EsteioService_deploy/EsteioService.svc");
    }

    public void WebService(Context context) {

    }

    /**
     * Returns true only when an active network exists, reports itself connected and is available;
     * each failed check shows the same message with a different number in the title so the cause
     * can be told apart.
     */
    public boolean conectado(Context context) {
        //VERIFICAR CONEXÃO COM A INTERNET;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null) {
            MessageBox.show(context, "Internet (1)", "É necessário conectar a internet.");
            return false;
        }
        if (!i.isConnected()) {
            MessageBox.show(context, "Internet (2)", "É necessário conectar a internet.");
            return false;
        }
        if (!i.isAvailable()) {
            MessageBox.show(context, "Internet (3)", "É necessário conectar a internet.");
            return false;
        }
        return true;
    }

    public boolean logarOnline(Context context, String emailUsuario, String senhaUsuario, Boolean cadastrarLocalmente) {

        //PEGAR E-MAIL E SENHA
        String resposta = "false";

        //DADOS QUE SERAO ENVIADOS
        PropertyInfo pUserName = new PropertyInfo();
        pUserName.setName("user");
        pUserName.setValue(emailUsuario);
        pUserName.setType(String.class);

        // Stays empty if hashing fails, in which case an empty password is still sent.
        StringBuffer digest = new StringBuffer();
        try {

            byte[] bytesOfMessage;
            bytesOfMessage = senhaUsuario.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] thedigest = md.digest(bytesOfMessage);

            // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a zero-padded pair:
            // byte 0x0A becomes 0x10A, "10a", then "0a".
            for (int i = 0; i < thedigest.length; i++)
                digest.append(Integer.toHexString((thedigest[i] & 0xFF) | 0x100).substring(1, 3));
        } catch (Exception e) {
            MessageBox.show(context, "Erro", "Convertendo senha MD5.");
        }

        PropertyInfo pWord = new PropertyInfo();
        pWord.setName("password");
        pWord.setValue(digest.toString());
        pWord.setType(String.class);

        SoapObject request = new SoapObject("http://tempuri.org/", "GetCamposPessoaUsuario");
        request.addProperty(pUserName);
        request.addProperty(pWord);


        // logarOnline builds a SOAP 1.0 envelope while salvarUsuarioOnline builds a SOAP 1.1 one.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(endereco());
        SoapObject resultado = null;
        // Initialized to a single space so a failed call still leaves non-null values, though they
        // are only used when resposta is "true".
        String telefone = " ", nome = " ";
        try {
            // The headers carry the same action string passed to transport.call, plus the service
            // address.
            soapEnvelope.headerOut = buildHeader(
                    "http://tempuri.org/IService/GetCamposPessoaUsuario",
                    endereco());
            transport.call("http://tempuri.org/IService/GetCamposPessoaUsuario", soapEnvelope);
            resultado = (SoapObject) soapEnvelope.getResponse();
            // resposta stays "false" if any step here throws, so a network or parsing error ends
            // as a failed login.
            resposta = resultado.getProperty("UsuarioEncontrado").toString();
            telefone = resultado.getProperty("_telcel").toString();
            nome = resultado.getProperty("_nome").toString();


        } catch (Exception e) {
            MessageBox.show(context, "WS", "Erro ao logar: Não conseguimos conectar com o WebService. Verifique a conexão com a internet");
        }

        // Only the exact text "true" counts as success; "false" or any other answer returns false.
        if (resposta.equals("false")) {
            return false;
        } else if (resposta.equals("true")) {
            if (cadastrarLocalmente) {
                Usuario usuario = new Usuario();
                usuario.setNome(nome);
                // The plain password, not the digest, is what goes into the local record.
                usuario.setSenha(senhaUsuario);
                usuario.setTelefone(telefone);
                usuario.setEmail(emailUsuario);
                usuario.setLogin(emailUsuario);
                usuario.setDataCadastro(" ");

                try {
                    // A new helper and writable connection are opened for this insert only and
                    // closed right after it; an exception skips the close and returns false after
                    // the message.
                    dataBase = new DataBase(context);
                    conexao = dataBase.getWritableDatabase();
                    repositorioUsuario = new RepositorioUsuario(conexao);
                    //SALVAR USUARIO NO BANCO DE DADOS LOCAL
                    repositorioUsuario.inserir(context, usuario);
                    conexao.close();
                } catch (Exception e) {
                    MessageBox.show(context, "Cadastrar local", "Erro ao cadastrar local: Não foi possível salvar no banco local. Contacte o suporte ou reinstale o aplicativo.");
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Appends the service's message to mensagem for the caller and returns false only when the
     * service answered "false" or the call failed before resposta was read.
     */
    public boolean salvarUsuarioOnline(Context context, String nome, String login, String telefone, String senha, StringBuilder mensagem) {
        //PEGAR E-MAIL E SENHA
        String resposta = "false";

        PropertyInfo pNome = new PropertyInfo();
        pNome.setName("nome");
        pNome.setValue(nome);
        pNome.setType(String.class);

        PropertyInfo pLogin = new PropertyInfo();
        pLogin.setName("login");
        pLogin.setValue(login);
        pLogin.setType(String.class);

        PropertyInfo pTelefone = new PropertyInfo();
        pTelefone.setName("telefone");
        pTelefone.setValue(telefone);
        pTelefone.setType(String.class);

        StringBuffer digest = new StringBuffer();
        try {

            byte[] bytesOfMessage;
            bytesOfMessage = senha.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] thedigest = md.digest(bytesOfMessage);

            for (int i = 0; i < thedigest.length; i++)
                digest.append(Integer.toHexString((thedigest[i] & 0xFF) | 0x100).substring(1, 3));
        } catch (Exception e) {
            MessageBox.show(context, "Erro", "Convertendo senha MD5.");
        }

        PropertyInfo pWord = new PropertyInfo();
        pWord.setName("password");
        pWord.setValue(digest.toString());
        pWord.setType(String.class);

        // Properties are added as login, password, nome, telefone, and ksoap2 sends them in this
        // order.
        SoapObject request = new SoapObject("http://tempuri.org/", "CadastraNovoUsuario");
        request.addProperty(pLogin);
        request.addProperty(pWord);
        request.addProperty(pNome);
        request.addProperty(pTelefone);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(endereco());
        SoapObject resultado = null;

        try {
            soapEnvelope.headerOut = buildHeader(
                    "http://tempuri.org/IService/CadastraNovoUsuario",
                    endereco());
            transport.call("http://tempuri.org/IService/CadastraNovoUsuario", soapEnvelope);
            resultado = (SoapObject) soapEnvelope.getResponse();
            resposta = resultado.getProperty("UsuarioCadastrado").toString();
            mensagem.append(resultado.getProperty("Mensagem").toString());

        } catch (Exception e) {
            // The error text includes whatever mensagem already holds, which may be empty.
            MessageBox.show(context, "WS", "Erro ao cadastrar online. \n" + mensagem.toString());
        }

        // Any answer other than "false", not only "true", counts as a successful signup.
        if (resposta.equals("false")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Builds the three WS-Addressing header elements Action, To and ReplyTo, each marked
     * mustUnderstand so the service must process them; ReplyTo points at the anonymous address,
     * meaning the reply comes back on the same HTTP connection.
     */
    private Element[] buildHeader(String soapAction, String url) {

        List<Element> headers = new ArrayList<Element>();

        Element action = new Element().createElement(
                "http://www.w3.org/2005/08/addressing", "Action");
        action.addChild(Node.TEXT, soapAction);
        action.setAttribute("http://www.w3.org/2005/08/addressing",
                "mustUnderstand", "1");
        headers.add(action);

        Element to = new Element().createElement(
                "http://www.w3.org/2005/08/addressing", "To");
        to.addChild(Node.TEXT, url);
        to.setAttribute("http://www.w3.org/2005/08/addressing", "mustUnderstand",
                "1");
        headers.add(to);

        Element replyto = new Element().createElement(
                "http://www.w3.org/2005/08/addressing", "ReplyTo");
        Element address = new Element().createElement(
                "http://www.w3.org/2005/08/addressing", "Address");
        replyto.addChild(Node.ELEMENT, address);
        address.addChild(Node.TEXT,
                "http://www.w3.org/2005/08/addressing/anonymous");
        replyto.setAttribute("http://www.w3.org/2005/08/addressing",
                "mustUnderstand", "1");
        headers.add(replyto);

        // Copies the list into the array type that the envelope's headerOut field takes.
        Element[] ret = new Element[headers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = headers.get(i);
        }
        return ret;
    }
}
