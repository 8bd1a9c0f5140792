/*
 * Login and registration tests run against a local ServidorEsteio. Before each test a server
 * starts on a free port and the "esteio.webservice" property points to it. After the test the
 * property is restored and the server stops. The tests cover a registration whose data comes back
 * to login, a refused duplicate registration, a wrong password sending the user to registration, a
 * correct login storing the user and setting the mark, a different email being refused later, and
 * each field's validation message.
 */
package br.com.zenlemex.esteio1;

import static br.com.zenlemex.esteio1.Telas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import br.com.zenlemex.esteio1.database.DataBase;
import br.com.zenlemex.esteio1.dominio.RepositorioUsuario;
import br.com.zenlemex.esteio1.dominio.entidades.Usuario;

import esteioservice.ServidorEsteio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login and registration through the real WebService and the EsteioService stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ServidorEsteio servidor;
    private String enderecoAnterior;

    @Before
    public void iniciaServidor() throws Exception {
        // Port 0 lets the server choose a free port, and endereco() reports the address to use.
        servidor = new ServidorEsteio(0);
        // setProperty returns the earlier value, which is kept so paraServidor can put it back.
        enderecoAnterior = System.setProperty("esteio.webservice", servidor.endereco());
    }

    @After
    public void paraServidor() {
        System.setProperty("esteio.webservice", enderecoAnterior);
        // Stopping the server after each test frees its port before the next one starts.
        servidor.parar();
    }

    static void digita(android.app.Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    static String campo(android.app.Activity tela, int id) {
        return ((EditText) tela.findViewById(id)).getText().toString();
    }

    /**
     * Fills all four fields with values that pass validation, saves, and returns the same form for
     * assertions.
     */
    private static ActCadUsuario cadastra(ActCadUsuario cad, String email) {
        digita(cad, R.id.actNome, "Maria da Silva");
        digita(cad, R.id.actEmail, email);
        digita(cad, R.id.acttelefone, "5511987654321");
        digita(cad, R.id.actSenha, "segredo");
        cad.findViewById(R.id.btnSalvar).performClick();
        return cad;
    }

    @Test
    public void cadastraOnlineEDevolveOsDados() {
        ActLoginReal login = abre(ActLoginReal.class, null);
        login.findViewById(R.id.btnCadastrar).performClick();
        ActCadUsuario cad = cadastra(proxima(login, ActCadUsuario.class), "maria@fazenda.br");
        assertTrue(cad.isFinishing());
        // Result code 2 marks a successful registration. Its data lets the login screen fill its
        // email and password fields.
        assertEquals(2, shadowOf(cad).getResultCode());
        Intent dados = shadowOf(cad).getResultIntent();
        // The pending start intent is handed back with code 2 and the registration data.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 2, dados);
        assertEquals("maria@fazenda.br", campo(login, R.id.actEmail));
        assertEquals("segredo", campo(login, R.id.edtSenha));

        // The same email again makes the server refuse it: the form stays open and shows the
        // server's message after a fixed prefix.
        ActCadUsuario outro = cadastra(abre(ActCadUsuario.class, null), "maria@fazenda.br");
        assertFalse(outro.isFinishing());
        assertEquals("Não foi possível cadastrar online. \nMensagem: Login já cadastrado.", mensagem());
    }

    @Test
    public void entraComUsuarioCadastradoOnline() {
        // Registering first makes the server know the user before login is tried.
        cadastra(abre(ActCadUsuario.class, null), "maria@fazenda.br");
        ActHome home = abre(ActHome.class, null);
        // No login mark is set yet, so home starts the login screen.
        ActLoginReal login = proxima(home, ActLoginReal.class);

        digita(login, R.id.actEmail, "maria@fazenda.br");
        digita(login, R.id.edtSenha, "errada");
        login.findViewById(R.id.btnEntrar).performClick();
        assertFalse(login.isFinishing());
        // A wrong password keeps login open and starts ActCadUsuario with LOCAL "LOGIN" and the
        // typed email.
        Intent cad = shadowOf(login).getNextStartedActivity();
        assertEquals("LOGIN", cad.getStringExtra("LOCAL"));
        assertEquals("maria@fazenda.br", cad.getStringExtra("EMAIL"));

        digita(login, R.id.edtSenha, "segredo");
        login.findViewById(R.id.btnEntrar).performClick();
        // The correct password finishes login, stores the server's user in USUARIO and sets the
        // mark, as the checks below show.
        assertTrue(login.isFinishing());
        RepositorioUsuario repositorio = new RepositorioUsuario(new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase());
        Usuario usuario = repositorio.buscaUsuario();
        assertEquals("Maria da Silva", usuario.getNome());
        assertEquals("5511987654321", usuario.getTelefone());
        assertTrue(repositorio.logado(login));
        // With the mark set, a result from login no longer makes home start it again.
        shadowOf(home).receiveResult(new Intent(home, ActLoginReal.class), 0, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        ActLoginReal denovo = abre(ActLoginReal.class, null);
        // A new login screen fills the password from the stored user.
        assertEquals("segredo", campo(denovo, R.id.edtSenha));
        digita(denovo, R.id.actEmail, "joao@fazenda.br");
        denovo.findViewById(R.id.btnEntrar).performClick();
        // A different email is refused against the user already stored.
        assertEquals("Usuário não é o mesmo cadastrado.", mensagem());
        // The registration form opens filled from the stored user.
        assertEquals("Maria da Silva", campo(abre(ActCadUsuario.class, null), R.id.actNome));
    }

    @Test
    public void camposVaziosOuCurtosMostramSeuErro() {
        ActLoginReal login = abre(ActLoginReal.class, null);
        login.findViewById(R.id.btnEntrar).performClick();
        assertEquals("É necessário preencher os campos.", mensagem());

        // LOCAL "LOGIN" makes the registration form start with an alert asking the user to
        // register first.
        ActCadUsuario cad = abre(ActCadUsuario.class, new Intent().putExtra("LOCAL", "LOGIN").putExtra("EMAIL", "ma"));
        assertEquals("Antes de entrar você precisa se cadastrar.", mensagem());
        // Each row is name, email, phone and password. campos and erros hold, at the same index,
        // the field that shows the error and its message. For example, row 4 has a 9-digit phone
        // and row 5 a 16-digit one, and both get tamanho_telefone. A password of three spaces
        // counts as empty.
        String[][] casos = {
                {"", "ma", "", ""}, {"Jo", "ma", "5511987654321", "abc"}, {"Maria", "ma", "5511987654321", "abc"},
                {"Maria", "maria@x", "123456789", "abc"}, {"Maria", "maria@x", "1234567890123456", "abc"},
                {"Maria", "maria@x", "1234567890", "ab"}, {"Maria", "maria@x", "1234567890", "   "}};
        int[] campos = {R.id.actNome, R.id.actNome, R.id.actEmail, R.id.acttelefone, R.id.acttelefone, R.id.actSenha, R.id.actSenha};
        int[] erros = {R.string.preencher_nome, R.string.tamanho_nome, R.string.tamanho_email, R.string.tamanho_telefone,
                R.string.tamanho_telefone, R.string.tamanho_senha, R.string.preencher_senha};
        for (int i = 0; i < casos.length; i++) {
            digita(cad, R.id.actNome, casos[i][0]);
            digita(cad, R.id.actEmail, casos[i][1]);
            digita(cad, R.id.acttelefone, casos[i][2]);
            digita(cad, R.id.actSenha, casos[i][3]);
            cad.findViewById(R.id.btnSalvar).performClick();
            assertEquals(cad.getString(erros[i]), String.valueOf(((EditText) cad.findViewById(campos[i])).getError()));
            // After the email case, typing a new name must clear the email field's error.
            if (campos[i] == R.id.actEmail) {
                digita(cad, R.id.actNome, "Maria Clara");
                assertNull(((EditText) cad.findViewById(R.id.actEmail)).getError());
            }
        }
        // No case is valid, so the form must still be open.
        assertFalse(cad.isFinishing());
    }
}
