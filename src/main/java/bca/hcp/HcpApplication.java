/*
 * Boots the Spring application, whose component scan from this package picks up the HcpImpl
 * service.
 */
package bca.hcp;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class HcpApplication {

	public static void main(String[] args) {
		SpringApplication.run(HcpApplication.class, args);
	}

}
