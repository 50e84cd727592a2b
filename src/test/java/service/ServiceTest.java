/*
 * Tests drive Service through the "cake" system property, which names the command it runs, and
 * read what it prints by redirecting System.out into an in-memory buffer. @Before sets a stub
 * command and captures output, and @After restores the console. correr runs one Service thread to
 * completion and returns only its output, which tests compare with blocks built by tarea.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceTest {

	private final PrintStream original = System.out;
	private final ByteArrayOutputStream salida = new ByteArrayOutputStream();

	@Before
	public void capturar() {
		System.setOut(new PrintStream(salida, true, StandardCharsets.UTF_8));
		// System properties are JVM-wide, so resetting here before each test undoes the overrides
		// that other tests set.
		System.setProperty("cake", "stubs/cake");
	}

	@After
	public void restaurar() {
		System.setOut(original);
	}

	private String salida() {
		return salida.toString(StandardCharsets.UTF_8);
	}

	private String correr(int corrida) throws InterruptedException {
		// Without this reset, the second correr in a loop would also return the first run's text.
		salida.reset();
		Service service = new Service();
		service.setCorrida(corrida);
		service.start();
		service.join();
		return salida();
	}

	// lo que Service imprime para una tarea sin errores
	private static String tarea(String nombre) {
		return "Salida de la ejecución:\n\ncake (sustituto): " + nombre + "\nSalida de errores (si los hay):\n\n";
	}

	@Test
	public void laParidadDeLaCorridaEligeLaTarea() throws Exception {
		// The expected parity holds for negatives too: -2 selects the same task as 0, and -3 the
		// same as 1.
		for(int corrida : new int[] {0, -2})
			assertEquals(tarea("verificar_subastas"), correr(corrida));
		for(int corrida : new int[] {1, -3})
			assertEquals(tarea("verificar_ventas"), correr(corrida));
	}

	@Test(timeout = 10000)
	public void losErroresSeImprimenDespuesDeLaSalida() throws Exception {
		System.setProperty("cake", "sh src/test/errores");
		String salida = correr(1);
		assertTrue(salida.startsWith(tarea("verificar_ventas") + "1\n") && salida.endsWith("\n20000\n"));
	}

	@Test
	public void sinConsolaSeAvisaLaExcepcion() throws Exception {
		System.setProperty("cake", "stubs/no-existe");
		assertEquals("Ha ocurrido una excepción - lo que se sabe es: \n", correr(1));
	}

	@Test
	public void mainAlternaLasTareas() throws Exception {
		Thread inicio = new Thread(() -> {
			try {
				Main.main(new String[] {"0"});
			} catch(InterruptedException e) {
			}
		});
		inicio.setDaemon(true);
		inicio.start();
		// Polls every 50 ms, for at most 10 s, until the second task's output appears.
		long limite = System.currentTimeMillis() + 10000;
		while(!salida().contains("verificar_ventas") && System.currentTimeMillis() < limite)
			Thread.sleep(50);
		// The interrupt makes a later join or sleep in main throw InterruptedException, which ends
		// its endless loop.
		inicio.interrupt();
		inicio.join();
		// el último Service iniciado termina antes de devolver System.out
		for(Thread hilo : Thread.getAllStackTraces().keySet())
			if(hilo instanceof Service)
				hilo.join();
		assertTrue(salida().startsWith(tarea("verificar_subastas") + tarea("verificar_ventas")));
	}
}
