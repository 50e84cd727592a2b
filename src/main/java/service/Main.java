package service;

/**
 * Inicio del programa: ejecuta un Service por corrida, contando desde 0, con una pausa entre corridas.
 */
public class Main {

	public static void main(String[] args) throws InterruptedException {
		long pausa = args.length > 0 ? Long.parseLong(args[0]) : 60;

		for(int corrida = 0; ; corrida++) {
			// un Thread solo se inicia una vez: un Service nuevo en cada corrida
			Service service = new Service();
			service.setCorrida(corrida);
			service.start();
			service.join();
			Thread.sleep(pausa * 1000);
		}
	}
}
